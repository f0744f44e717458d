/*
 * Broadcast receiver that finishes the splash activity when it gets the "splashLoginFinish" action
 * and ignores every other action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class LoginFinishReceiver extends BroadcastReceiver {

    final SplashActivity activity;

    public LoginFinishReceiver(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal keeps a null action from throwing.
        if ("splashLoginFinish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
