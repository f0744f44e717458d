/*
 * Reacts to the end of a clip: stops the manager, which clears its state, then tells each
 * registered non-null AudioPlayListener that playback finished.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayManager manager;

    PlayerCompletionListener(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.debug(AudioPlayManager.TAG, "onCompletion");
        // State is cleared before listeners run, so a listener that starts another clip begins
        // from a reset manager.
        this.manager.stop();

        if (this.manager.listeners != null && this.manager.listeners.size() > 0) {
            AppLogger.debug(AudioPlayManager.TAG, "listener'size is " + this.manager.listeners.size());
            for (AudioPlayManager.AudioPlayListener listener : this.manager.listeners) {
                if (listener != null) {
                    listener.onPlayFinished();
                }
            }
        }
    }
}
