/*
 * Splash-screen click listener that opens RegisterActivity with fade-in and fade-out animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class SplashRegisterClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public SplashRegisterClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // No intent flags are set here, unlike the login listener. The final false argument
        // matches the login listener, while SplashTransitionTask passes true.
        intent.setClass(SplashActivity.getContext(activity),
                RegisterActivity.class);
        SplashActivity.startActivityWithAnimation(activity, intent,
                android.R.anim.fade_in, android.R.anim.fade_out, false);
    }
}
