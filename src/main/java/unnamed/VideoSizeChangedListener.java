/*
 * Stores the player's new video size and sample aspect ratio on the view and reapplies its video
 * layout.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeChangedListener  implements  IMediaPlayer.OnVideoSizeChangedListener {
    GLVideoView view  ;
    public VideoSizeChangedListener(GLVideoView view) {

        this.view = view ;
    }

    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Width and height are read from the player, not taken from the callback arguments.
        GLVideoView.setVideoWidth(view,mp.getVideoWidth());
        GLVideoView.setVideoHeight(view,mp.getVideoHeight());
       GLVideoView.setVideoSarNum(view,sar_num) ;
        GLVideoView.setVideoSarDen(view,sar_den);
        // The layout is reapplied only once both sizes are known, so a 0x0 report is skipped.
        if (GLVideoView.getVideoWidth(view) != 0 && GLVideoView.getVideoHeight(view) != 0) {
            view.setVideoLayout(GLVideoView.getVideoLayout(view));
        }
    }
}
