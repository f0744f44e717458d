package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

import java.util.List;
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
        // A database failure is printed and ends the clean after the progress is dismissed. The
        // group's messages are read before they go, to find the group's own downloaded files.
        List<GroupMessageEntity> records;
        try {
            records = IMGroupManager.instance().getGroupAllMessage(
                    GroupChatSettingsActivity.getGroup(this.listener.activity).getGroupId());
            IMGroupManager.instance().deleteAllMessagesOfGroup(
                    GroupChatSettingsActivity.getGroup(this.listener.activity).getGroupId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            GroupChatSettingsActivity.dismissLoading(this.listener.activity);
            return;
        }
        // The group's downloaded videos are deleted from the message folder (other chats keep
        // theirs), and only after the group's messages have been deleted.
        MessageHelper.deleteDownloadedVideos(records);
        EventBus.getDefault().post(CleanupAction.CLEAN_RECORD);
        GroupChatSettingsActivity.dismissLoading(this.listener.activity);
        // The success toast is shown only after a successful delete.
        GroupChatSettingsActivity.showResult(this.listener.activity, true,
                R.string.chat_slide_bar_clean_done);
    }

}
