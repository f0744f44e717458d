/*
 * Runnable that finishes the register activity through its top-bar back listener, using the
 * platform fade-in and fade-out animations for the exit.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

class RegisterFadeRunnable implements Runnable {
    final RegisterTopBarBackListener owner;

    RegisterFadeRunnable(RegisterTopBarBackListener parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        RegisterActivity.finishWithAnimation(owner.activity, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
