package unnamed;

import android.view.View;

/**
 * Each click opens the fragment's more menu through showMoreMenu, with no throttling.
 */
class DoodleClearClickListener implements View.OnClickListener {
    final PictureDetailFragment panel;

    DoodleClearClickListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.showMoreMenu();
    }
}
