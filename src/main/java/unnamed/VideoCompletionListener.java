/*
 * Player completion listener that sets the view's current and target states to completed. It then
 * tells the media controller and, after it, the external listener, each only when set.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoCompletionListener implements  IMediaPlayer.OnCompletionListener {
    GLVideoView view ;
    public VideoCompletionListener(GLVideoView view) {
        this.view = view ;
    }
    public void onCompletion(IMediaPlayer mp) {
        // 5 = playback completed
        GLVideoView.setCurrentState(view,5);
        GLVideoView.setTargetState(view,5);
        if (GLVideoView.getMediaController(view) != null) {
            GLVideoView.getMediaController(view).onPlaybackComplete();
        }
        if (GLVideoView.getExternalListener(view) != null) {
            GLVideoView.getExternalListener(view).onCompletion(mp);
        }
    }
}
