/*
 * Player prepared listener that updates the shared preparing and prepared flags and moves the view
 * to the prepared state with playing as its target. It then notifies the listeners, enables the
 * controller and records the video size.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreparedListener  implements  IMediaPlayer.OnPreparedListener {
    GLVideoView view ;
    public VideoPreparedListener(GLVideoView view) {
        this.view = view ;
    }
    public void onPrepared(IMediaPlayer mp) {
        GLVideoView.setPreparing(false);
        GLVideoView.setPrepared(true);
        // 2 = prepared
        GLVideoView.setCurrentState(view,2);

        // 3 = playing
        GLVideoView.setTargetState(view,3);

        if (GLVideoView.getPreparedCallback(view) != null) {

            // The prepared callback gets the shared ijk player, while the external listener gets
            // the player passed in.
            GLVideoView.getPreparedCallback(view).onPrepared(GLVideoView.getIjkMediaPlayer());
        }
        if (GLVideoView.getExternalListener(view) != null) {
            GLVideoView.getExternalListener(view).onPrepared(mp);
        }
        if (GLVideoView.getMediaController(view) != null) {
            GLVideoView.getMediaController(view).setEnabled(true);
        }

        // The size is stored only after all callbacks have run, so during them the view still
        // holds the previous width and height.
        GLVideoView.setVideoWidth(view,mp.getVideoWidth());
        GLVideoView.setVideoHeight(view,mp.getVideoHeight());
    }
}
