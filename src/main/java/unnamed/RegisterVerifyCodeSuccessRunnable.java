/*
 * Handles a verify-code reply that arrived as a success, on the UI thread. The errcode is stored
 * as the activity's captcha type. A value of 0 switches the screen to SMS entry; any other value
 * is handled as an error with the server's msg.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONObject;

class RegisterVerifyCodeSuccessRunnable implements Runnable {
    final VerifyCodeCallback callback;
    final JSONObject response;
    final int code;

    RegisterVerifyCodeSuccessRunnable(VerifyCodeCallback self, JSONObject r, int c) {
        callback = self;
        response = r;
        code = c;
    }

    @Override
    public void run() {
        RegisterActivity.hideLoading(callback.activity);
        try {
            RegisterActivity.setCaptchaType(callback.activity, response.getInt("errcode"));
            // Type 0: submit is disabled and the picture view hidden and cleared. The message view
            // is shown with a fresh countdown and empty text, and the newest SMS is read through
            // SmsInboxReader.
            if (RegisterActivity.getCaptchaType(callback.activity) == 0) {
                ToastUtils.showRedToastRes(RegisterActivity.getContext(callback.activity),
                        R.string.register_verify_code_read);
                RegisterActivity.setSubmitEnabled(callback.activity, false);
                RegisterActivity.getPictureVerifyView(callback.activity).setVisibility(View.GONE);
                RegisterActivity.getPictureVerifyView(callback.activity).setText(null);
                RegisterActivity.getMessageVerifyView(callback.activity).setVisibility(View.VISIBLE);
                RegisterActivity.getMessageVerifyView(callback.activity).startCountdown();
                RegisterActivity.getMessageVerifyView(callback.activity).setText(null);
                SmsInboxReader.getLatestSmsBody(callback.activity);
            } else {
                AppLogger.errorAndSave(RegisterActivity.getLogTag(),
                        "register#getVerifyCodeRegisterCallback.onSuccess() "
                                + "code: " + code + " response: " + response);
                RegisterActivity.getPhoneEditText(callback.activity).setEnable(true);
                String errorMsg = response.getString("msg");
                ToastUtils.showRedToast(RegisterActivity.getContext(callback.activity), errorMsg);
                // The phone field and submit are re-enabled so the user can ask again. If msg is
                // missing, the exception skips the toast and this line.
                RegisterActivity.setSubmitEnabled(callback.activity, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
