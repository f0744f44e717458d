/*
 * Handles the reply to the SMS code check. On success, it posts VerifyCodeSuccessRunnable to the
 * UI thread, then takes data.verify_token from the reply. It then opens ResetPasswordActvity with
 * the phone, that token and the phone flag from the activity. On failure, it posts
 * VerifyCodeFailureRunnable with the raw message.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

// 获取验证码正确的回调
public class VerifyCodeRequestCallback implements JsonCallback {
    final ForgetPasswordActivity activity;

    public VerifyCodeRequestCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int errorCode, JSONObject obj) {
        // Posted before parsing, so the loading indicator is removed whether or not the token is
        // found.
        activity.runOnUiThread(new VerifyCodeSuccessRunnable(this));
        try {
            // A missing data or verify_token is logged and reported through onFailure; no screen
            // opens, though the view update is already posted.
            JSONObject dateJson = obj.getJSONObject("data");
            String verify_token = dateJson.getString("verify_token");

            // 拿到verify_token,跳转进入重置密码页面
            Intent intent = new Intent(ForgetPasswordActivity.getContext(activity), ResetPasswordActvity.class);
            intent.putExtra("phone", ForgetPasswordActivity.getPhone(activity));
            intent.putExtra("verify_token", verify_token);
            intent.putExtra("phone_flag", ForgetPasswordActivity.getPhoneFlag(activity));
            activity.startActivity(intent);
        } catch (JSONException e) {
            AppLogger.error(ForgetPasswordActivity.getTag(), e.toString());
            // The failure runnable receives the exception text, which does not parse as JSON, so
            // the generic error text is shown.
            onFailure(errorCode, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        activity.runOnUiThread(new VerifyCodeFailureRunnable(this, message));
    }
}
