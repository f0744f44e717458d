/*
 * Closes the login screen with the platform fade-in and fade-out animations.
 * LoginTopBarBackListener posts it after hiding the keyboard.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

class LoginDelayedAnimRunnable implements Runnable {
    final LoginTopBarBackListener listener;

    LoginDelayedAnimRunnable(LoginTopBarBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener's field, so it keeps no reference of its own.
        LoginActivity.closeWithAnimation(listener.activity, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
