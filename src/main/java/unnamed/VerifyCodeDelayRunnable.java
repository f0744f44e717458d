/*
 * Runs 500 ms after a verified code, posted by VerifyCodeSuccessRunnable. It hides the SMS code
 * view and ends loading, reaching the activity through the success runnable's callback.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

class VerifyCodeDelayRunnable implements Runnable {
    final VerifyCodeSuccessRunnable owner;

    VerifyCodeDelayRunnable(VerifyCodeSuccessRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ForgetPasswordActivity.getVerifyMessageView(owner.owner.activity).setVisibility(View.GONE);
        ForgetPasswordActivity.endLoading(owner.owner.activity, false);
    }
}
