package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Listens for "state" broadcasts while the chat is open.
 */
public class GroupChatHeadsetPlugReceiver extends BroadcastReceiver {
    final GroupChatActivity activity;

    public GroupChatHeadsetPlugReceiver(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a "state" extra are ignored. Only a state of 0 stops playback and resets
        // audio. Other values are only logged.
        if (intent.hasExtra("state")) {
            int state = intent.getIntExtra("state", 0);
            AppLogger.error(GroupChatActivity.getLogTag(), "onReceive: " + state);
            if (state == 0) {
                AudioPlayManager.getInstance().stop();
                this.activity.hideAudioTip();
            }
        }

    }
}
