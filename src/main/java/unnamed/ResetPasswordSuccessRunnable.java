/*
 * Runs on the UI thread after a successful reset. It dismisses the loading dialog, shows the
 * server's "msg" as a toast and opens LoginActivity through the activity's openActivity helper.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordSuccessRunnable implements Runnable {
    final ResetPasswordCallback callback;
    final JSONObject response;

    ResetPasswordSuccessRunnable(ResetPasswordCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        ResetPasswordActvity.dismissLoadingDialog(callback.activity);
        try {
            // If "msg" is missing, getString throws before the intent is built. The login screen
            // then does not open, and the exception text is shown instead.
            String tip = response.getString("msg");
            ToastUtils.showRedToast(ResetPasswordActvity.getContext(callback.activity),tip);
            Intent intent = new Intent(ResetPasswordActvity.getContext(callback.activity),
                    LoginActivity.class);
            ResetPasswordActvity.openActivity(callback.activity, intent);
        } catch (JSONException e) {
            ToastUtils.showRedToast(ResetPasswordActvity.getContext(callback.activity),e.getMessage());
        }
    }
}
