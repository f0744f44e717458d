/*
 * Runs on the UI thread after a failed reset. It dismisses the loading dialog, then shows the
 * chosen message as a red toast; that message is either the JSON "msg" or the generic string.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

class ResetPasswordErrorRunnable implements Runnable {

    final ResetPasswordCallback callback;
    final String message;

    ResetPasswordErrorRunnable(ResetPasswordCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ResetPasswordActvity.dismissLoadingDialog(callback.activity);
        ToastUtils.showRedToast(ResetPasswordActvity.getContext(callback.activity),this.message);
    }
}
