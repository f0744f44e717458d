/*
 * Failure path of the add-to-blacklist request, run on the UI thread: it hides the loading
 * indicator first, then shows a failed result with the blacklist_failed text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlacklistFailRunnable implements Runnable
{
    final BlacklistCallback callback;
    
    BlacklistFailRunnable(final BlacklistCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, false, R.string.blacklist_failed);
    }
}
