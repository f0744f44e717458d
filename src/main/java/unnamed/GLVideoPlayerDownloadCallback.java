/*
 * Turns download events for a GLVideoPlayer into messages sent to that player with zero delay, and
 * clears the player's surface-ready flag after each event.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.selravik.wheetalk.media.video.GLVideoPlayer;

import java.io.File;

public class GLVideoPlayerDownloadCallback  extends DownloadListener<File> {
    GLVideoPlayer player ;
    public GLVideoPlayerDownloadCallback(GLVideoPlayer player) {
        this.player = player ;
    }
   @Override
    public void onSuccess(String uri, DownloadResult<File> downloadResult) {
        // A finished download posts messages 2, 5 and 8, in that order.
        GLVideoPlayer.sendDelayedMessage(player,2, 0);
        GLVideoPlayer.sendDelayedMessage(player, 5, 0);
        GLVideoPlayer.sendDelayedMessage(player, 8, 0);
        GLVideoPlayer.setSurfaceReady(player,false);
    }

    @Override
    public void onProgress(String s, long l, long l1, boolean b) {
        // Each progress report posts message 3 whatever the URI and counts passed in.
        GLVideoPlayer.sendDelayedMessage(player, 3, 0);
        GLVideoPlayer.setSurfaceReady(player,false);
    }
    @Override
    public void onFailure(String imageUri, HttpException e, String msg) {
        // Logs the player's video path before posting failure message 4.
        AppLogger.debug("VideoPlayer", "download failed" + GLVideoPlayer.getVideoPath(player));
        GLVideoPlayer.sendDelayedMessage(player, 4, 0);
        GLVideoPlayer.setSurfaceReady(player,false);
    }
}
