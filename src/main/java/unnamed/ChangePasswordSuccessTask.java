/*
 * Handles a password-check reply that reached the success callback. With errcode 0 it opens the
 * set-new-password screen, passing the server's password_verified_flag from data as an extra. Any
 * other errcode toasts the server's msg.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;
import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordSuccessTask implements Runnable {
    final ChangePasswordResponseListener owner;
    final JSONObject response;

    ChangePasswordSuccessTask(ChangePasswordResponseListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // The dialog is dismissed before any JSON is read, so a reply missing errcode, data or msg
        // still unblocks the screen even though the exception is only printed.
        try {
            ChangePasswordActivity.dismissLoadingDialog(owner.activity);

            int errorCode = this.response.getInt("errcode");
            if (errorCode == 0) {
                JSONObject resultData = this.response.getJSONObject("data");
                String passwordVerifiedFlag = resultData
                        .getString("password_verified_flag");
                Intent intent = new Intent(ChangePasswordActivity.getContext(owner.activity), SetNewPasswordActivity.class);
                // For example, data {"password_verified_flag": "abc"} yields an extra named
                // password_verified_flag with value "abc".
                intent.putExtra("password_verified_flag", passwordVerifiedFlag);
                ChangePasswordActivity.openActivity(owner.activity, intent);
            } else {
                String errorMessage = this.response.getString("msg");
                ToastUtils.showGrayToast(ChangePasswordActivity.getContext(owner.activity),
                        errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
