/*
 * Success path of blacklist-and-report. It hides loading, sets the activity's blacklist flag and
 * shows success, and unlike the plain blacklist success it does not touch the session manager.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlockSuccessRunnable implements Runnable
{
    final BlockCallback callback;
    
    BlockSuccessRunnable(final BlockCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.setInAnonymityBlackList(this.callback.activity, true);
        ChatActivity.showResult(this.callback.activity, true, R.string.blacklist_success);
        // The popup reopens 1000 ms later through the top bar's handler, so the success result is
        // shown first.
        ChatActivity.getTopBar(this.callback.activity).postDelayed(new BlockReopenPopupRunnable(this), 1000L);
    }
}
