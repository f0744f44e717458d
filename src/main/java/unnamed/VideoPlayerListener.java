/*
 * Splash guide video listener. Completion hides the guide. A playback error first logs and saves
 * the player's what and extra codes, then hides the guide the same way.
 */
package unnamed;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerListener implements MediaGuideFragment.PlaybackListener {

    final SplashActivity activity;

    public VideoPlayerListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        SplashActivity.invokeHideGuide(activity);
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {
        AppLogger.errorAndSave("SplashActivity", "Splash play video error. what: " + what + " extra: " + extra);
        SplashActivity.invokeHideGuide(activity);
    }
}
