/*
 * UI-thread task for a failed send-code request on the verify screen. It dismisses loading and
 * enables submit again. It then reads the error JSON and may switch the form to a picture captcha
 * before showing a red toast.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyErrorTask implements Runnable {
    final VerifyPhoneSendCodeCallback parent;
    final String message;

    VerifyErrorTask(VerifyPhoneSendCodeCallback owner, String response) {
        this.parent = owner;
        this.message = response;
    }

    @Override
    public void run() {
        VerifyPhoneActivity.dismissLoading(parent.activity);
        // Submit is enabled again so the user can retry.
        VerifyPhoneActivity.setSubmitEnabled(parent.activity, true);
        // The default toast text is kept for a null response, text that is not JSON, or a missing
        // field.
        String result = parent.activity.getResources().getString(R.string.register_get_verify_code_error);
        if (message != null) {
            try {
                JSONObject json = new JSONObject(message);
                // Server asks for a picture captcha before sending the SMS code
                if (json.getInt("errcode") == 20002) {
                    // A running SMS code entry is stopped, hidden and emptied only when it is
                    // shown.
                    if (VerifyPhoneActivity.getMessageView(parent.activity).isShown()) {
                        VerifyPhoneActivity.getMessageView(parent.activity).stopCountdown();
                        VerifyPhoneActivity.getMessageView(parent.activity).setVisibility(View.GONE);
                        VerifyPhoneActivity.getMessageView(parent.activity).setText(null);
                    }
                    // The picture field is shown and cleared. The token is stored on the activity
                    // before being passed with the captcha URL, so later submits can read it back.
                    VerifyPhoneActivity.getPictureView(parent.activity).setVisibility(View.VISIBLE);
                    VerifyPhoneActivity.getPictureView(parent.activity).setText(null);
                    VerifyPhoneActivity.setCaptchaToken(parent.activity, json.getString("captcha_token"));
                    String captchaUrl = json.getString("captcha_url");
                    VerifyPhoneActivity.getPictureView(parent.activity).setCaptchaData(
                            VerifyPhoneActivity.getCaptchaToken(parent.activity), captchaUrl);
                    // The image is loaded and the input focused so the user can type the captcha
                    // at once.
                    VerifyPhoneActivity.getPictureView(parent.activity).loadCaptcha();
                    VerifyPhoneActivity.getPictureView(parent.activity).focusInput();
                }
                // The server's "msg" replaces the default toast text in both the captcha case and
                // other errors.
                result = json.getString("msg");
            } catch (JSONException e) {
                // A parse error, or a missing key such as captcha_token, is only logged. Any
                // captcha steps already done stay in place, and the default text is shown.
                AppLogger.error(VerifyPhoneActivity.getTag(),
                        e.toString());
            }
        }
        ToastUtils.showRedToast(VerifyPhoneActivity.getContext(parent.activity), result);
    }
}
