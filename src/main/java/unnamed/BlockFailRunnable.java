/*
 * Failure path of blacklist-and-report: it hides the loading indicator and shows a failed result,
 * using the same blacklist_failed text as the plain blacklist failure.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlockFailRunnable implements Runnable
{
    final BlockCallback callback;
    
    BlockFailRunnable(final BlockCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, false, R.string.blacklist_failed);
    }
}
