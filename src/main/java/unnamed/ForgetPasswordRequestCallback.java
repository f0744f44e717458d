/*
 * Receives the result of the reset-code request and moves it to the UI thread with runOnUiThread.
 * There, ForgetPasswordSuccessRunnable or ForgetPasswordFailureRunnable updates the screen's
 * views.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

import org.json.JSONObject;

// 发送验证码请求的回调
public class ForgetPasswordRequestCallback implements JsonCallback {
    final ForgetPasswordActivity activity;

    public ForgetPasswordRequestCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int errorCode, JSONObject obj) {
        // The errorCode argument is not passed on; the success runnable reads errcode from the
        // JSON itself.
        activity.runOnUiThread(new ForgetPasswordSuccessRunnable(this, obj));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.runOnUiThread(new ForgetPasswordFailureRunnable(this, msg));
    }
}
