/*
 * Hides the doodle surface and drops its media-overlay z-order; the null check covers holders
 * whose surface reset never created.
 */
package unnamed;

import android.view.View;

class DoodleHideRunnable implements Runnable {
    final DoodleMessageViewHolder owner;

    DoodleHideRunnable(DoodleMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        if (owner.doodleView != null) {
            owner.doodleView.setZOrderMediaOverlay(false);
            owner.doodleView.setVisibility(View.INVISIBLE);
        }
    }
}
