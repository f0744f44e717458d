/*
 * Callback interface for a GLVideoPlayer's readiness, playback state changes, loading, errors,
 * cancellation, and progress as current and total positions.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoPlayer;

public interface VideoPlayerCallback {
    void onPlayerReady(GLVideoPlayer player);
    void onStart();
    void onPause();
    void onStop();
    void onRelease();
    void onComplete(String uri);
    void onError(String uri, String err);
    void onCancel(String uri);
    void onLoad(String uri);
    void onPlay(String uri);
    void onProgress(String uri, long cur, long total);
}
