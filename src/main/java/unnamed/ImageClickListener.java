/*
 * Handles a tap on the received image. Taps are ignored once the countdown reaches its last
 * second. Otherwise the countdown is cancelled first, so getRemaining reports a value that no
 * longer changes. A self-destructing message then opens the destroy viewer with those seconds, and
 * any other message opens the detail view.
 */
package unnamed;

import android.view.View;

class ImageClickListener extends ThrottledClickListener {
    final RecvImageViewHolder owner;

    ImageClickListener(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        AppLogger.debug(owner.tag, "click picture");
        if (owner.countdownNearEnd) {
            return;
        }
        owner.countdownHandler.cancelCountdown();
        if (MessageHelper.shouldDestroy(owner.message)) {
            if (owner.actionListener != null) {
                owner.actionListener.onShowDestroyPicture(owner.message, owner.countdownHandler.getRemaining());
            }
            return;
        }
        if (owner.actionListener != null) {
            owner.actionListener.onShowPictureDetail(owner.bitmap, owner.effect, owner.effectText, owner.message, owner.imageView);
        }
    }
}
