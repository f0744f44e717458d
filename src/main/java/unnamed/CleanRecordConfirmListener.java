package unnamed;

import android.view.View;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * Confirm action for clearing chat records, which reads the activity through the parent listener.
 */
class CleanRecordConfirmListener implements View.OnClickListener {
    final CleanRecordClickListener parent;

    CleanRecordConfirmListener(CleanRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Audio stops before any message or file is removed.
        AudioPlayManager.getInstance().stop();
        ChatSettingsActivity.showProgress(parent.activity,ChatSettingsActivity.getContext(parent.activity), R.string.chat_slide_bar_cleaning);
        // Without a session key, stored messages stay in place. The chat's messages are read before
        // they go, to find the chat's own downloaded files.
        List<MessageEntity> records = new ArrayList<>();
        if (ChatSettingsActivity.getSessionKey(parent.activity) != null) {
            try {
                records = DBInterface.instance().getSessionMessages(ChatSettingsActivity.getSessionKey(parent.activity));
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            IMSessionManager.instance().deleteAllMessagesBySessionKey(ChatSettingsActivity.getSessionKey(parent.activity));
        }
        AudioPlayManager.getInstance().release();
        // Deletes this chat's downloaded videos from the record path (other chats keep theirs),
        // then posts CLEAN_RECORD to event bus subscribers.
        MessageHelper.deleteDownloadedVideos(records);
        EventBus.getDefault().post(UserDataAction.CLEAN_RECORD);
        ChatSettingsActivity.dismissLoading(parent.activity);
        ChatSettingsActivity.showResult(parent.activity,true, R.string.chat_slide_bar_clean_done);
    }
}
