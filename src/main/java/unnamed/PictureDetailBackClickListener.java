/*
 * Switches the picture detail fragment back to detail mode when the back control is clicked.
 */
package unnamed;

import android.view.View;

class PictureDetailBackClickListener implements View.OnClickListener {
    final PictureDetailFragment panel;

    PictureDetailBackClickListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.restoreDetailMode();
    }
}
