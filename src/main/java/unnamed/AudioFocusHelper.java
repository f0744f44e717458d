/*
 * Requests and abandons transient audio focus on the music stream and turns the system's
 * focus-change codes into the two AudioFocusCallback methods. Changes are forwarded only when a
 * callback was supplied at construction.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.selravik.wheetalk.app.ApplicationContext;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = AudioFocusHelper.class.getSimpleName();

    AudioManager audioManager;
    AudioFocusCallback listener;

    public AudioFocusHelper(Context context, AudioFocusCallback listener) {
        // Any context other than ApplicationContext is replaced by its application context before
        // the AudioManager lookup.
        this.audioManager = (AudioManager) (!(context instanceof ApplicationContext) ? context
                .getApplicationContext() : context).getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public boolean requestFocus() {
        // Returns true only when the request is granted; any other result yields false.
        int ret = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret);
    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.onFocusGained();
                break;
            // Transient and permanent loss are treated alike and both are reported as unable to
            // duck. Only the can-duck loss passes true, and any other code is ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onFocusLost(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                listener.onFocusLost(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.onFocusLost(true);
                break;
        }
    }
}
