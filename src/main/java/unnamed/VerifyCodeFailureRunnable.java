/*
 * UI-thread half of a failed code check. It removes the loading indicator and shows a red toast,
 * preferring the msg from a JSON reply over the generic register_verify_code_error text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeFailureRunnable implements Runnable {
    final VerifyCodeRequestCallback owner;
    final String message;

    VerifyCodeFailureRunnable(VerifyCodeRequestCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ForgetPasswordActivity.dismissLoading(owner.activity);
        // The default text stays when message is null or yields no msg.
        String errorMessage = owner.activity.getResources().getString(
                R.string.register_verify_code_error);
        if (message != null) {
            try {
                JSONObject reply = new JSONObject(message);
                errorMessage = reply.getString("msg");
            } catch (JSONException e) {
                // Non-JSON text, such as the exception message VerifyCodeRequestCallback passes
                // for a bad reply, lands here and keeps the default text.
                AppLogger.debug(ForgetPasswordActivity.getTag(), e.toString());
            }
        }
        ToastUtils.showRedToast(ForgetPasswordActivity.getContext(owner.activity), errorMessage);
    }
}
