/*
 * Removes the loading indicator at once, then posts VerifyCodeDelayRunnable on the SMS code view
 * to run 500 ms later.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

class VerifyCodeSuccessRunnable implements Runnable {
    final VerifyCodeRequestCallback owner;

    VerifyCodeSuccessRunnable(VerifyCodeRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ForgetPasswordActivity.dismissLoading(owner.activity);

        ForgetPasswordActivity.getVerifyMessageView(owner.activity).postDelayed(new VerifyCodeDelayRunnable(this), 500L);
    }
}
