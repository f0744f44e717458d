/*
 * Passes the audio tip view's earpiece and speaker choices to the AudioPlayManager singleton,
 * logging each switch under the group chat log tag.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.widget.AudioTipView;

public class EarpieceSwitchListener implements AudioTipView.AudioTipCallbacks {

    final GroupChatActivity activity;

    public EarpieceSwitchListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchToEarpiece() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onSwitchToEarpiece");
        // Playback state lives in the singleton, so switching the route resumes the player there
        // rather than touching anything in the activity.
        AudioPlayManager.getInstance().resumeOnEarpiece();
    }

    @Override
    public void onSwitchToSpeaker() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onSwitchToSpeaker");
        AudioPlayManager.getInstance().resumeOnSpeaker();
    }

}
