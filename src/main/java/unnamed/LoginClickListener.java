/*
 * Splash-screen click listener that opens LoginActivity with fade-in and fade-out animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class LoginClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public LoginClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.getContext(activity),
                LoginActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a LoginActivity already in the task and clears
        // the activities above it, rather than stacking a second copy. NEW_TASK permits the start
        // from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SplashActivity.startActivityWithAnimation(activity, intent,
                android.R.anim.fade_in, android.R.anim.fade_out, false);
    }
}
