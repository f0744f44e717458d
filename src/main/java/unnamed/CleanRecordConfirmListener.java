package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

import java.io.File;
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
        // Without a session key, stored messages stay in place.
        if (ChatSettingsActivity.getSessionKey(parent.activity) != null) {
            IMSessionManager.instance().deleteAllMessagesBySessionKey(ChatSettingsActivity.getSessionKey(parent.activity));
        }
        AudioPlayManager.getInstance().release();
        // Clears the whole record path, then posts CLEAN_RECORD to event bus subscribers.
        FileUtils.clearFolder(new File(StoragePaths.getDownloadDir()));
        EventBus.getDefault().post(UserDataAction.CLEAN_RECORD);
        ChatSettingsActivity.dismissLoading(parent.activity);
        ChatSettingsActivity.showResult(parent.activity,true, R.string.chat_slide_bar_clean_done);
    }
}
