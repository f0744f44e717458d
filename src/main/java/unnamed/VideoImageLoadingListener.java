/*
 * Relays thumbnail loading events from the image loader to the player's listener, always passing
 * the player's thumbnail URL rather than the loader's URI argument. Start maps to onLoad, failure
 * to onError with the thumbnail path and URL, and completion to onPlay. Cancellation is ignored.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.media.video.GLVideoPlayer;

public class VideoImageLoadingListener implements ImageLoadingListener {

    GLVideoPlayer player ;

    public VideoImageLoadingListener(GLVideoPlayer player) {
        this.player = player ;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        AppLogger.debug("VideoPlayer", "onLoadingStarted");
        if (GLVideoPlayer.getListener(player) != null) {
            GLVideoPlayer.getListener(player).onLoad( GLVideoPlayer.getThumbnailUrl(player));
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        AppLogger.debug("VideoPlayer", "onLoadingFailed");
        if (GLVideoPlayer.getListener(player) != null) {
            GLVideoPlayer.getListener(player).onError( GLVideoPlayer.getThumbnailPath(player),  GLVideoPlayer.getThumbnailUrl(player));
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {
        AppLogger.debug("VideoPlayer", "onLoadingComplete");
        // The bitmap is stored on the player before the listener hears of it, and is stored even
        // when no listener is set.
        GLVideoPlayer.storeThumbnail(player,baseBitmapDrawable.getBitmap());
        if (GLVideoPlayer.getListener(player) != null) {
            GLVideoPlayer.getListener(player).onPlay(GLVideoPlayer.getThumbnailUrl(player));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
