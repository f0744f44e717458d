/*
 * Player error listener that sets the view's current and target states to the error state and lets
 * the external listener decide the return value.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoErrorListener  implements IMediaPlayer.OnErrorListener{
    GLVideoView view ;
    public VideoErrorListener(GLVideoView view) {
        this.view = view ;
    }
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {

        // -1 = error
        GLVideoView.setCurrentState(view, -1);
        GLVideoView.setTargetState(view,-1);
            // With no external listener it returns true, which reports the error to the player as
            // handled.
            return GLVideoView.getExternalListener(view) != null ? GLVideoView.getExternalListener(view).onError(mp, framework_err, impl_err) : true;
    }
}
