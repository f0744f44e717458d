/*
 * Runs after a doodle finishes playing. It shows the thumbnail again, hides the GL surface and
 * drops its media-overlay z-order, then fires and clears any dismiss listener once.
 */
package unnamed;

import android.view.View;

class DoodleFinishRunnable implements Runnable {
    final DoodleMessageViewHolder owner;

    DoodleFinishRunnable(DoodleMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.doodleView.setZOrderMediaOverlay(false);
        owner.thumbnailView.setVisibility(View.VISIBLE);
        owner.doodleView.setVisibility(View.INVISIBLE);
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss();
            owner.setDismissListener(null);
        }
    }
}
