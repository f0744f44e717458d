/*
 * Forwards a click on the undo control to the picture detail fragment's undoDoodle.
 */
package unnamed;

import android.view.View;

class UndoDoodleClickListener implements View.OnClickListener {
    final PictureDetailFragment panel;

    UndoDoodleClickListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.undoDoodle();
    }
}
