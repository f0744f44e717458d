/*
 * UI-thread half of a failed reset-code request. It always unlocks the submit button and ends
 * loading, then reads the server reply. Error 20002 swaps the SMS code box for a picture captcha
 * built from the reply's token and URL, and the reply's msg is then shown as a red toast.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordFailureRunnable implements Runnable {
    final ForgetPasswordRequestCallback owner;
    final String message;

    ForgetPasswordFailureRunnable(ForgetPasswordRequestCallback owner,
            String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
            ForgetPasswordActivity.enableSubmit(owner.activity, true);
        ForgetPasswordActivity.endLoading(owner.activity, true);
        // A null message skips parsing, so only the two resets above happen.
        if (message != null) {
            try {
                JSONObject reply = new JSONObject(message);
                int errorCode = reply.getInt("errcode");

                // On 20002, the countdown is stopped and the SMS code view is cleared and hidden,
                // then the captcha view is shown.
                if (errorCode == 20002) {
                    // 需要图形验证码
                    ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                            .stopCountdown();
                    ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                            .setText(null);

                    ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                            .setVisibility(View.GONE);

                    ForgetPasswordActivity
                            .getVerifyPictureView(owner.activity)
                            .setVisibility(View.VISIBLE);

                    // The token is stored first because setCaptchaData reads it back through
                    // getCaptchaToken.
                    ForgetPasswordActivity.setCaptchaToken(owner.activity,
                            reply.getString("captcha_token"));

                    String captchaUrl = reply.getString("captcha_url");

                    ForgetPasswordActivity.getVerifyPictureView(owner.activity)
                            .setCaptchaData(ForgetPasswordActivity.getCaptchaToken(owner.activity),
                                    captchaUrl);

                    ForgetPasswordActivity.getVerifyPictureView(owner.activity)
                            .loadCaptcha();
                    ForgetPasswordActivity.getVerifyPictureView(owner.activity)
                            .focusInput();

                    ForgetPasswordActivity
                            .getVerifyPictureView(owner.activity).setText(null);
                }
                // This runs for every error code, 20002 included.
                String errorMessage = reply.getString("msg");
                ToastUtils.showRedToast(ForgetPasswordActivity.getContext(owner.activity), errorMessage);
            } catch (JSONException e) {
                // A missing errcode, captcha_token, captcha_url or msg lands here: no toast is
                // shown, and any captcha changes made before the failing key stay in place.
                e.printStackTrace();
            }
        }
    }
}
