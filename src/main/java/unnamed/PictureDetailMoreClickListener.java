/*
 * Opens the picture detail fragment's more menu when its control is clicked.
 */
package unnamed;

import android.view.View;

class PictureDetailMoreClickListener implements View.OnClickListener {
    final PictureDetailFragment panel;

    PictureDetailMoreClickListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.showMoreMenu();
    }
}
