package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Confirm deletes every selected member from the group.
 */
class DeleteConfirmListener implements View.OnClickListener {
    final DeleteContactClickListener clickListener;

    DeleteConfirmListener(DeleteContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The title and loading dialog are updated before the request, so the screen shows progress
     * while it runs.
     */
    @Override
    public void onClick(View view) {
        DeleteContactsToGroupActivity.dismissConfirmDialog(this.clickListener.activity);
        DeleteContactsToGroupActivity.showProgress(this.clickListener.activity, DeleteContactsToGroupActivity.getContext(this.clickListener.activity), R.string.group_chat_settings_delete_contact_loading);
        IMGroupManager.instance().deleteUser(DeleteContactsToGroupActivity.getGroup(this.clickListener.activity), DeleteContactsToGroupActivity.getSelectedMembers(this.clickListener.activity));
    }
}
