/*
 * Runs the group leave once the confirm dialog's button is clicked. It shows a progress indicator,
 * asks IMGroupManager to remove the current account's user id from the settings screen's group,
 * then dismisses the loading indicator. It reaches the settings activity through the
 * ExitGroupClickListener that created it.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

class ExitGroupConfirmListener implements View.OnClickListener {

    final ExitGroupClickListener listener;

    ExitGroupConfirmListener(ExitGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        GroupChatSettingsActivity.showProgress(this.listener.activity,
                GroupChatSettingsActivity.getContext(this.listener.activity), R.string.group_chat_settings_exit_hint);
        IMGroupManager.instance().leaveGroup(
                GroupChatSettingsActivity.getGroup(this.listener.activity), AccountManager.getInstance().getUserId());
        GroupChatSettingsActivity.dismissLoading(this.listener.activity);
    }

}
