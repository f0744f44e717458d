package unnamed;

import android.view.View;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

import java.io.File;
import de.greenrobot.event.EventBus;

class GroupCleanRecordConfirmListener implements View.OnClickListener {

    final GroupCleanRecordClickListener listener;

    GroupCleanRecordConfirmListener(GroupCleanRecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        GroupChatSettingsActivity.showProgress(this.listener.activity,
                GroupChatSettingsActivity.getContext(this.listener.activity), R.string.chat_slide_bar_cleaning);
        // A database failure is printed and ends the clean after the progress is dismissed.
        try {
            IMGroupManager.instance().deleteAllMessagesOfGroup(
                    GroupChatSettingsActivity.getGroup(this.listener.activity).getGroupId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            GroupChatSettingsActivity.dismissLoading(this.listener.activity);
            return;
        }
        // The whole message folder is cleared, and only after the group's messages have been
        // deleted.
        FileUtils.clearFolder(new File(StoragePaths.getDownloadDir()));
        EventBus.getDefault().post(CleanupAction.CLEAN_RECORD);
        GroupChatSettingsActivity.dismissLoading(this.listener.activity);
        // The success toast is shown only after a successful delete.
        GroupChatSettingsActivity.showResult(this.listener.activity, true,
                R.string.chat_slide_bar_clean_done);
    }

}
