/*
 * Runs on the UI thread when resending the change-phone code fails. It closes the loading dialog,
 * then acts on the errcode: it shows and reloads the picture captcha with the new token, or for
 * 21022 and 21010 finishes the verification screen. The toast shows the server's msg, or the
 * generic get-verify-code error if the body is null or cannot be parsed.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifyErrorTask implements Runnable {
    final ChangePhoneVerifyResponseListener owner;
    final String text;

    ChangePhoneVerifyErrorTask(ChangePhoneVerifyResponseListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.dismissLoadingDialog(owner.activity);
        String result = owner.activity.getResources().getString(R.string.settings_change_phone_get_verify_code_error);

        if (this.text != null) {
            try {
                JSONObject json = new JSONObject(this.text);
                int code = json.getInt("errcode");
                // 20002: a picture captcha is required
                if (code == 20002) {
                    ChangePhoneVerifyActivity.getVerifyPictureView(owner.activity).setVisibility(View.VISIBLE);
                    // Here the old captcha text is cleared before the new token is set; the
                    // change-phone error task clears it after loading instead.
                    ChangePhoneVerifyActivity.getVerifyPictureView(owner.activity).setText(null);
                    ChangePhoneVerifyActivity.setCaptchaToken(owner.activity, json.getString("captcha_token"));
                    String url = json.getString("captcha_url");
                    ChangePhoneVerifyActivity.getVerifyPictureView(owner.activity)
                            .setCaptchaData(ChangePhoneVerifyActivity.getCaptchaToken(owner.activity), url);
                    ChangePhoneVerifyActivity.getVerifyPictureView(owner.activity).loadCaptcha();
                } else if (code == 21022
                        || code == 21010) {
                    // finish only schedules the close, so the method continues and the toast below
                    // is still shown with the activity as context.
                    owner.activity.finish();
                }

                result = json.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ToastUtils.showGrayToast(ChangePhoneVerifyActivity.getContext(owner.activity), result);
    }
}
