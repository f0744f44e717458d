/*
 * Handles a failed request from RegisterCallback on the UI thread. It hides the loading view,
 * re-enables the phone field and adapts the verification views to the server's errcode. It ends
 * with a red toast carrying the server's msg, or register_get_verify_code_error when the body is
 * null or can't be read.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterErrorHandlerRunnable implements Runnable {
    final RegisterCallback callback;
    final String message;

    RegisterErrorHandlerRunnable(RegisterCallback self, String m) {
        callback = self;
        message = m;
    }

    @Override
    public void run() {
        RegisterActivity.hideLoading(callback.activity);
        RegisterActivity.getPhoneEditText(callback.activity).setEnable(true);
        String errorMsg = callback.activity.getResources().getString(R.string.register_get_verify_code_error);
        if (message != null) {
            try {
                JSONObject jsonErrorObject = new JSONObject(message);
                int errorCode = jsonErrorObject.getInt("errcode");
                // Code 20002 switches from the SMS code to a picture captcha. The message view is
                // stopped, hidden and cleared, but only if it is shown. The picture view is then
                // shown, cleared, given the new captcha_token and captcha_url, loaded and focused.
                if (errorCode == 20002) {
                    if (RegisterActivity.getMessageVerifyView(callback.activity).isShown()) {
                        RegisterActivity.getMessageVerifyView(callback.activity).stopCountdown();
                        RegisterActivity.getMessageVerifyView(callback.activity).setVisibility(View.GONE);
                        RegisterActivity.getMessageVerifyView(callback.activity).setText(null);
                    }
                    RegisterActivity.getPictureVerifyView(callback.activity).setVisibility(View.VISIBLE);
                    RegisterActivity.getPictureVerifyView(callback.activity).setText(null);
                    RegisterActivity.setCaptchaToken(callback.activity, jsonErrorObject.getString("captcha_token"));
                    String captchaUrl = jsonErrorObject.getString("captcha_url");
                    RegisterActivity.getPictureVerifyView(callback.activity).setCaptchaData(RegisterActivity.getCaptchaToken(callback.activity), captchaUrl);
                    RegisterActivity.getPictureVerifyView(callback.activity).loadCaptcha();//加载图片
                    RegisterActivity.getPictureVerifyView(callback.activity).focusInput();

                } else if (errorCode == 20170 || errorCode == 20169) {
                    // Codes 20170 and 20169 only stop the countdown.
                    RegisterActivity.getMessageVerifyView(callback.activity).stopCountdown();
                }
                // If captcha_token or captcha_url is missing, the JSONException skips this line,
                // so the default text is shown while the picture view stays visible.
                errorMsg = jsonErrorObject.getString("msg");
            } catch (JSONException e) {
                AppLogger.error(RegisterActivity.getLogTag(), e.toString());
            }
        }
        ToastUtils.showRedToast(RegisterActivity.getContext(callback.activity), errorMsg);
    }
}
