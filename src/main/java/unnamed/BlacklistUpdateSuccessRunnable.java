/*
 * Success path of the blacklist-removal request, the mirror of the add path with false. It clears
 * the anonymity blacklist mark in the session manager and in the activity flag, then hides loading
 * and shows update_done as a success.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class BlacklistUpdateSuccessRunnable implements Runnable
{
    final BlacklistUpdateCallback callback;
    
    BlacklistUpdateSuccessRunnable(final BlacklistUpdateCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        IMSessionManager.instance().setSessionInAnonymityBlackList(ChatActivity.getSession(this.callback.activity), false);
        ChatActivity.setInAnonymityBlackList(this.callback.activity, false);
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, true, R.string.update_done);
    }
}
