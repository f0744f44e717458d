/*
 * Player seek-complete listener that forwards the event to the view's seek listener when one is
 * set and otherwise does nothing.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    GLVideoView view ;

    public VideoSeekCompleteListener(GLVideoView view) {
        this.view = view ;
    }
    public void onSeekComplete(IMediaPlayer mp) {
        if (GLVideoView.getSeekListener(view) != null) {
            GLVideoView.getSeekListener(view).onSeekComplete(mp);
        }
    }
}
