/*
 * Sends the audio tip view's two route choices to the shared audio player. Each callback logs
 * under the chat activity's tag, then resumes playback on either the earpiece or the speaker.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.widget.AudioTipView;

public class AudioTipListener implements AudioTipView.AudioTipCallbacks
{
    final ChatActivity activity;
    
    public AudioTipListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSwitchToEarpiece() {
        AppLogger.debug(ChatActivity.getLogTag(), "onSwitchToEarpiece");
        AudioPlayManager.getInstance().resumeOnEarpiece();
    }
    
    @Override
    public void onSwitchToSpeaker() {
        AppLogger.debug(ChatActivity.getLogTag(), "onSwitchToSpeaker");
        AudioPlayManager.getInstance().resumeOnSpeaker();
    }
}
