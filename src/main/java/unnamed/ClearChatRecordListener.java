/*
 * Clears the open chat's record on click, in this order: stop audio, show progress, empty the
 * in-memory list and refresh it, delete stored messages, release audio, hide the audio tip, clear
 * the chat's folder, then reset the screen to its empty state.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

import java.io.File;

public class ClearChatRecordListener implements View.OnClickListener {
    final ChatActivity activity;

    public ClearChatRecordListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioPlayManager.getInstance().stop();
        ChatActivity.showProgress(activity, ChatActivity.getChatContext(activity), R.string.chat_slide_bar_cleaning);
        // Releases the playing holder before the list is emptied, so no holder stays tied to a
        // removed message.
        ChatActivity.getMessageList(activity).releasePlayingHolder();
        ChatActivity.getMessages(activity).clear();
        ChatActivity.getMessageAdapter(activity).notifyDataSetChanged();
        // Without a session key, only the in-memory list and the folder are cleared.
        if (ChatActivity.getSessionKey(activity) != null) {
            IMSessionManager.instance().deleteAllMessagesBySessionKey(ChatActivity.getSessionKey(activity));
        }
        AudioPlayManager.getInstance().release();

        activity.hideAudioTip();

        // The name sort key is used directly as the folder path whose contents get cleared.
        File folder = new File(ChatActivity.getNameSortKey(activity));
        FileUtils.clearFolder(folder);

        ChatActivity.showEmptyImage(activity);
        // With no messages left, the load offset returns to 0.
        ChatActivity.setMessageOffset(activity, 0);
        ChatActivity.showResult(activity, true, R.string.chat_slide_bar_clean_done);
        ChatActivity.endLoading(activity);
    }
}
