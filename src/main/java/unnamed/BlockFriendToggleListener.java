/*
 * Toggles whether the chat peer is blocked: a throttled tap shows a "saving" progress indicator,
 * then asks the contact manager to apply the new status with the current account's access token.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class BlockFriendToggleListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;

    public BlockFriendToggleListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChatSettingsActivity.showProgress(activity,ChatSettingsActivity.getContext(activity),R.string.settings_saving);
        // The new status is the negation of isBlocked, so a blocked peer gets unblocked and an
        // unblocked one gets blocked.
        IMContactManager.instance().updateFriendBlockingStatus(AccountManager.getInstance().getAccessToken(),ChatSettingsActivity.getPeerUser(activity), !ChatSettingsActivity.isBlocked(activity));
    }
}
