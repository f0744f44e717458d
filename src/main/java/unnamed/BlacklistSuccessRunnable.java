/*
 * Success path of the add-to-blacklist request, run on the UI thread. It marks the session as
 * blacklisted in the session manager and in the activity's own flag so the two agree, then hides
 * loading and shows success.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlacklistSuccessRunnable implements Runnable
{
    final BlacklistCallback callback;
    
    BlacklistSuccessRunnable(final BlacklistCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        IMSessionManager.instance().setSessionInAnonymityBlackList(ChatActivity.getSession(this.callback.activity), true);
        ChatActivity.setInAnonymityBlackList(this.callback.activity, true);
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, true, R.string.blacklist_success);
    }
}
