package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One MediaPlayer for voice messages, reused from file to file: play resets it, sets the stream
 * and prepares asynchronously; the listeners hear about prepared, completion and error.
 */
public class AudioPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnErrorListener errorListener;

    public void setListeners(MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion,
            MediaPlayer.OnErrorListener error) {
        player.setOnPreparedListener(new StartOnPrepared(prepared));
        player.setOnCompletionListener(completion);
        player.setOnErrorListener(error);
        errorListener = error;
    }

    public void play(String path, int streamType) {
        try {
            player.reset();
            player.setAudioStreamType(streamType);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            AppLogger.logException(AudioPlayManager.TAG, e);
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        player.release();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Starts playback once prepared, then tells the manager's listener.
     */
    static class StartOnPrepared implements MediaPlayer.OnPreparedListener {
        final MediaPlayer.OnPreparedListener next;

        StartOnPrepared(MediaPlayer.OnPreparedListener next) {
            this.next = next;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            next.onPrepared(mp);
        }
    }
}
