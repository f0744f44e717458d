/*
 * Reports a failed password change on the UI thread, after dismissing the loading dialog.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class SetNewPasswordFailureRunnable implements Runnable {
    final SetNewPasswordRequestCallback listener;
    final String message;

    SetNewPasswordFailureRunnable(final SetNewPasswordRequestCallback listener, final String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        SetNewPasswordActivity.dismissLoadingDialog(this.listener.activity);
        String s = this.listener.activity.getResources().getString(R.string.settings_change_fail);
        // If the message parses as JSON with a msg field, such as {"msg":"x"}, that text is shown
        // as a toast and the result dialog is skipped. A null message, non-JSON text or a missing
        // msg falls through to the dialog with the settings_change_fail text, because s is
        // reassigned only when getString succeeds.
        if (this.message != null) {
            try {
                s = new JSONObject(this.message).getString("msg");
                ToastUtils.showGrayToast(SetNewPasswordActivity.getContext(this.listener.activity), s);
                return;
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        SetNewPasswordActivity.showResult(this.listener.activity, false, s);
    }
}
