package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

import java.io.File;

/**
 * Clears the whole chat: list, stored messages, audio and cached files.
 */
public class ClearChatClickListener implements View.OnClickListener {
    final GroupChatActivity activity;

    public ClearChatClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Playback stops before the list it may be playing from is emptied.
        AudioPlayManager.getInstance().stop();
        GroupChatActivity.showProgress(this.activity, this.activity, R.string.chat_slide_bar_cleaning);
        GroupChatActivity.getMessageList(this.activity).releasePlayingHolder();
        GroupChatActivity.getMessages(this.activity).clear();
        GroupChatActivity.getMessageAdapter(this.activity).notifyDataSetChanged();
        // Stored messages are deleted only when a session key exists. The on-screen list is
        // cleared either way.
        if (GroupChatActivity.getSessionKey(this.activity) != null) {
            IMSessionManager.instance().deleteAllMessagesBySessionKey(GroupChatActivity.getSessionKey(this.activity));
        }

        AudioPlayManager.getInstance().release();
        this.activity.hideAudioTip();
        // Files in the chat folder are removed too, not just the message records.
        FileUtils.clearFolder(new File(GroupChatActivity.getStorageDir(this.activity)));
        GroupChatActivity.showEmptyImage(this.activity);
        GroupChatActivity.setMessageOffset(this.activity, 0);
        // The loading dialog closes with the done message only after every step above has run.
        GroupChatActivity.showResult(this.activity, true, R.string.chat_slide_bar_clean_done);
        GroupChatActivity.dismissLoading(this.activity);
    }
}
