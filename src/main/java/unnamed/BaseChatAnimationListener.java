/*
 * Runs when an AnimatorHolderView animation ends. It logs and then notifies the holder's dismiss
 * listener if one is set, and unlike the rows' reset it does not clear that listener.
 */
package unnamed;

import com.selravik.effects.animate.widget.AnimatorHolderView;

class BaseChatAnimationListener implements AnimatorHolderView.OnEndListener {
    final BaseChatViewHolder holder;

    BaseChatAnimationListener(BaseChatViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onEnd() {
        AppLogger.debug(BaseChatViewHolder.TAG, "animationEnd");
        if (this.holder.dismissListener != null) {
            this.holder.dismissListener.onDismiss();
        }
    }
}
