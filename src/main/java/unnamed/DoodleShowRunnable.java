/*
 * Swaps the thumbnail for the doodle surface and parses the doodle from the text body if the
 * holder has not yet done so. It then plays the doodle and records that it was shown, so later
 * resets draw it at once. It expects reset to have created the surface already.
 */
package unnamed;

import android.view.View;

class DoodleShowRunnable implements Runnable {
    final DoodleMessageViewHolder owner;

    DoodleShowRunnable(DoodleMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.thumbnailView.setVisibility(View.INVISIBLE);
        owner.doodleView.clearDoodles();
        owner.doodleView.setVisibility(View.VISIBLE);
        owner.doodleView.setZOrderMediaOverlay(true);
        if (owner.doodleMessage == null) {
            owner.doodleMessage = DoodleMessageUtils.fromJson(owner.textBody.getContent());
        }
        owner.doodleView.showMessage(owner.doodleMessage);
        owner.doodleShown = true;
    }
}
