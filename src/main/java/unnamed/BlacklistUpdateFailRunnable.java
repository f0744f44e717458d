/*
 * Failure path of the blacklist-removal request: on the UI thread it hides the loading indicator,
 * then shows a failed result with update_failed, leaving both blacklist flags as they were.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlacklistUpdateFailRunnable implements Runnable
{
    final BlacklistUpdateCallback callback;
    
    BlacklistUpdateFailRunnable(final BlacklistUpdateCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, false, R.string.update_failed);
    }
}
