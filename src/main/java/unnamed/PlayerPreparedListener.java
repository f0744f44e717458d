/*
 * Once the clip is prepared, registers the proximity sensor and requests audio focus. Both helpers
 * must already exist, and every shown path into startPlayback runs initHelpers first.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayManager manager;

    PlayerPreparedListener(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.debug(AudioPlayManager.TAG, "onPrepared");
        this.manager.proximitySensor.register();
        this.manager.focusHelper.requestFocus();
    }
}
