/*
 * Switches Android audio output between earpiece and loudspeaker by toggling speakerphone and the
 * audio mode.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class AudioRouteHelper {
    private Context context;
    private AudioManager audioManager;

    public AudioRouteHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void switchToEarpiece() {
        // The earpiece needs speakerphone off with in-call mode; switchToSpeaker reverses both in
        // the opposite order.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
    }

    public void switchToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }
}
