package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * Reopens the anonymity options one second after a block succeeds.
 */
class DelayedDismissRunnable implements Runnable
{
    final BlockSuccessRunnable successRunnable;
    
    DelayedDismissRunnable(final BlockSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }
    
    @Override
    public void run() {
        ChatActivity.openBlacklistPopup(this.successRunnable.callback.activity);
    }
}
