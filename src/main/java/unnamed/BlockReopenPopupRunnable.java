/*
 * Delayed last step of the block success path: it reaches the activity through the success
 * runnable's callback and opens the blacklist popup again.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlockReopenPopupRunnable implements Runnable
{
    final BlockSuccessRunnable successRunnable;
    
    BlockReopenPopupRunnable(final BlockSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }
    
    @Override
    public void run() {
        ChatActivity.openBlacklistPopup(this.successRunnable.callback.activity);
    }
}
