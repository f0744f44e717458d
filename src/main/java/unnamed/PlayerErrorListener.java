/*
 * On a player error, clears the manager's state and leaves the player object in place, then
 * notifies each non-null listener that playback failed.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final AudioPlayManager manager;

    PlayerErrorListener(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.debug(AudioPlayManager.TAG, "onError");
        this.manager.clearState();

        if (this.manager.listeners != null && this.manager.listeners.size() > 0) {
            for (AudioPlayManager.AudioPlayListener listener : this.manager.listeners) {
                if (listener != null) {
                    listener.onPlayFailed();
                }
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
