/*
 * Handles player info events for a GLVideoView.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoInfoListener  implements IMediaPlayer.OnInfoListener {
    GLVideoView view ;
    public VideoInfoListener(GLVideoView view) {
        this.view = view ;
    }
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // With a custom player, events go to the external listener and its result is returned.
        // With no external listener the method returns true.
        if (GLVideoView.getCustomPlayer(view) != null) {
            if (GLVideoView.getExternalListener(view) != null) {
                return GLVideoView.getExternalListener(view).onInfo(mp, what, extra);
            }
        } else {
            // Without a custom player, and only while the shared ijk player exists, code 701 shows
            // the loading view and 702 hides it. Other codes are ignored and true is returned.
            if (GLVideoView.getIjkMediaPlayer() != null) {
                if (what == 701) {
                    FormatLogger.log(GLVideoView.getLogTag(), "onInfo: (MEDIA_INFO_BUFFERING_START)", new Object[0]);
                    if (GLVideoView.getLoadingView(view) != null) {
                        GLVideoView.getLoadingView(view).setVisibility(View.VISIBLE);
                    }
                } else if (what == 702) {
                    FormatLogger.log(GLVideoView.getLogTag(), "onInfo: (MEDIA_INFO_BUFFERING_END)", new Object[0]);
                    if (GLVideoView.getLoadingView(view) != null) {
                        GLVideoView.getLoadingView(view).setVisibility(View.GONE);
                    }
                }
            }
        }
        return true;
    }
}
