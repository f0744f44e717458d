/*
 * Handles a failed verify-code request on the UI thread. It first re-enables the phone field and
 * submit and hides loading, then reads the error body. errcode 20002 brings up a picture captcha,
 * 9021001 shows a login prompt, and any other outcome ends in a red toast.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONObject;

class VerifyCodeErrorRunnable implements Runnable {
    final VerifyCodeCallback callback;
    final String message;

    VerifyCodeErrorRunnable(VerifyCodeCallback self, String m) {
        callback = self;
        message = m;
    }

    @Override
    public void run() {
        RegisterActivity.getPhoneEditText(callback.activity).setEnable(true);
        RegisterActivity.setSubmitEnabled(callback.activity, true);
        RegisterActivity.hideLoading(callback.activity);
        String errorMsg = callback.activity.getString(R.string.registration_failed);
        // A null body skips all messages: the controls are re-enabled but no toast appears.
        if (message != null) {
            boolean hasParsed = false;
            try {
                JSONObject jsonErrorObject = new JSONObject(message);
                int errorCode = jsonErrorObject.getInt("errcode");
                AppLogger.errorAndSave(RegisterActivity.getLogTag(), "register#getVerifyCodeRegisterCallback.errorCode" + errorCode);
                if (errorCode == 20002) {
                    RegisterActivity.getPictureVerifyView(callback.activity).setVisibility(View.VISIBLE);
                    RegisterActivity.getPictureVerifyView(callback.activity).setText(null);
                    RegisterActivity.setCaptchaToken(callback.activity, jsonErrorObject.getString("captcha_token"));
                    String captchaUrl = jsonErrorObject.getString("captcha_url");
                    RegisterActivity.getPictureVerifyView(callback.activity).setCaptchaData(RegisterActivity.getCaptchaToken(callback.activity), captchaUrl);
                    RegisterActivity.getPictureVerifyView(callback.activity).loadCaptcha();
                    RegisterActivity.getPictureVerifyView(callback.activity).focusInput();
                } else if (errorCode == 9021001) {
                    // Set before the prompt, so the toast below is skipped even when msg is
                    // missing.
                    hasParsed = true;
                    String toastMsg = callback.activity.getResources().getString(R.string.register_already);
                    RegisterActivity.showLoginPrompt(callback.activity, toastMsg);
                }
                // On an exception before this line, for example a body without errcode or
                // captcha_token, errorMsg keeps registration_failed.
                errorMsg = jsonErrorObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!hasParsed) {
                ToastUtils.showRedToast(RegisterActivity.getContext(callback.activity), errorMsg);
            }
        }
    }
}
