/*
 * Listens for broadcasts carrying an int "state" extra and, when the state is 0, stops audio
 * playback and hides the chat's audio tip. Every received state is logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatHeadsetPlugReceiver extends BroadcastReceiver {
        final ChatActivity activity;

        public ChatHeadsetPlugReceiver(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the extra are ignored, and any nonzero state leaves playback
            // running.
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                AppLogger.error(ChatActivity.getLogTag(), "onReceive: " + state);
                if (state == 0) {
                    AudioPlayManager.getInstance().stop();
                    activity.hideAudioTip();
                }
            }
        }
    }
