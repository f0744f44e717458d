/*
 * Runnable that starts a stored intent from the splash activity with slide-in-up and
 * slide-out-down animations. It passes true where the click listeners pass false.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class SplashTransitionTask implements Runnable {

    final SplashActivity activity;
    final Intent intent;

    public SplashTransitionTask(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        SplashActivity.startActivityWithAnimation(activity, intent,
                R.anim.slide_in_up, R.anim.slide_out_down, true);
    }
}
