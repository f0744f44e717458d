/*
 * Runs on the UI thread after the password-check request fails. It closes the loading dialog, then
 * picks a message to toast. When the server asks for a picture captcha, it also shows and
 * refreshes the captcha view with the new token and image address. The message starts as the
 * generic change-password error string and is replaced by the server's msg field when the body
 * parses.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordErrorTask implements Runnable {
    final ChangePasswordResponseListener owner;
    final String text;

    ChangePasswordErrorTask(ChangePasswordResponseListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        ChangePasswordActivity.dismissLoadingDialog(owner.activity);
        String result = owner.activity.getResources().getString(R.string.settings_change_password_error);

        // A null body skips parsing, so the generic string is toasted.
        if (this.text != null) {
            try {
                JSONObject json = new JSONObject(this.text);
                // msg is read before errcode, so a body that has msg but lacks errcode still
                // replaces the message before the exception is caught.
                result = json.getString("msg");
                int code = json.getInt("errcode");

                // 20002: a picture captcha is required
                if (code == 20002) {
                    if (!ChangePasswordActivity.getPictureView(owner.activity).isShown()) {
                        ChangePasswordActivity.getPictureView(owner.activity).setVisibility(View.VISIBLE);
                    }

                    // The token is stored on the activity first and then read back into the view,
                    // so both hold the same value.
                    ChangePasswordActivity.setCaptchaToken(owner.activity, json.getString("captcha_token"));
                    String url = json.getString("captcha_url");
                    ChangePasswordActivity.getPictureView(owner.activity).setCaptchaData(ChangePasswordActivity.getCaptchaToken(owner.activity), url);
                    // The old typed text is cleared before the new image loads, so an answer for
                    // the previous captcha is not resubmitted.
                    ChangePasswordActivity.getPictureView(owner.activity).setText(null);
                    ChangePasswordActivity.getPictureView(owner.activity).loadCaptcha();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showGrayToast(ChangePasswordActivity.getContext(owner.activity), result);
    }
}
