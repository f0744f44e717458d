/*
 * UI-thread task that shows the given message as a red toast on the verify screen;
 * VerifyPhoneRequestCallback posts it when a request fails.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

class VerifyErrorToastTask implements Runnable {
    final VerifyPhoneRequestCallback parent;
    final String message;

    VerifyErrorToastTask(VerifyPhoneRequestCallback owner, String response) {
        this.parent = owner;
        this.message = response;
    }

    @Override
    public void run() {
        ToastUtils.showRedToast(VerifyPhoneActivity.getContext(parent.activity), message);
    }
}
