/*
 * UI-thread task that shows the server's message as a red toast; VerifyPhoneRequestCallback posts
 * it when the reply has a nonzero errcode.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

class VerifyFailToastTask implements Runnable {
    final VerifyPhoneRequestCallback parent;
    final String message;

    VerifyFailToastTask(VerifyPhoneRequestCallback owner, String response) {
        this.parent = owner;
        this.message = response;
    }

    @Override
    public void run() {
        ToastUtils.showRedToast(VerifyPhoneActivity.getContext(parent.activity), message);
    }
}
