/*
 * Throttled click handler on the picture. Unless the countdown has marked the view expired, it
 * stops the countdown. It then opens either the self-destruct viewer with the remaining seconds or
 * the picture detail with the bitmap and effect.
 */
package unnamed;

import android.view.View;

/**
 * On picture click event listener.
 */
class PictureClickListener extends ThrottledClickListener {
    
    final PictureMessageHolder holder;
    
    PictureClickListener(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onThrottledClick(View v) {
        AppLogger.debug(PictureMessageHolder.TAG11, "clik picture");
        // Clicks are ignored once CountdownHandler has set viewExpired (one second or less
        // remaining).
        if (!holder.viewExpired) {
            // Stopping the countdown first freezes the seconds value that getSeconds passes to the
            // destroy viewer.
            holder.countdownHandler.cancelCountdown();
            if (MessageHelper.shouldDestroy(holder.message)) {
                if (holder.actionListener != null) {
                    holder.actionListener.onShowDestroyPicture(holder.message,
                            holder.countdownHandler.getSeconds());
                }
            } else {
                holder.actionListener.onShowPictureDetail(holder.bitmap, holder.effect,
                        holder.effectText, holder.message, holder.pictureView);
            }
        }
    }
}
