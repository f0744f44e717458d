/*
 * Skip listener for the splash guide video. Skipping hides the guide through the same call used on
 * completion and on error.
 */
package unnamed;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class VideoSkipListener implements MediaGuideFragment.SkipListener {

    final SplashActivity activity;

    public VideoSkipListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkip() {
        SplashActivity.invokeHideGuide(activity);
    }
}
