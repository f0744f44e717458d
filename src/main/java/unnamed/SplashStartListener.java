/*
 * Poller callback that posts SplashUpdateTask to the splash activity's UI thread once the watchers
 * report ready, because that task changes views.
 */
package unnamed;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class SplashStartListener implements WatcherPoller.WatchCallback {

    final SplashActivity activity;

    public SplashStartListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchersReady() {
        activity.runOnUiThread(new SplashUpdateTask(this));
    }
}
