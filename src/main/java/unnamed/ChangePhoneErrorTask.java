/*
 * Runs on the UI thread when the change-phone request fails. It closes the loading dialog, reacts
 * to the server's errcode, and toasts either the generic get-verify-code error or the server's
 * msg. A captcha demand shows the picture view, stores the new token, loads a fresh image, clears
 * the typed text and turns submit off.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneErrorTask implements Runnable {
    final ChangePhoneResponseListener owner;
    final String text;

    ChangePhoneErrorTask(ChangePhoneResponseListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        ChangePhoneActivity.dismissLoadingDialog(owner.activity);
        String result = owner.activity.getResources().getString(R.string.settings_change_phone_get_verify_code_error);

        if (this.text != null) {
            try {
                JSONObject json = new JSONObject(this.text);
                int code = json.getInt("errcode");
                // 20002: a picture captcha is required
                if (code == 20002) {
                    ChangePhoneActivity.getPictureView(owner.activity).setVisibility(View.VISIBLE);
                    ChangePhoneActivity.setCaptchaToken(owner.activity, json.getString("captcha_token"));
                    String url = json.getString("captcha_url");
                    ChangePhoneActivity.getPictureView(owner.activity).setCaptchaData(ChangePhoneActivity.getCaptchaToken(owner.activity), url);
                    ChangePhoneActivity.getPictureView(owner.activity).loadCaptcha();
                    ChangePhoneActivity.getPictureView(owner.activity).setText(null);
                    // Submit is switched off here; the text-change listeners call
                    // updateSubmitState again on later input.
                    ChangePhoneActivity.setSubmitEnabled(owner.activity, false);
                } else if (code == 21022) {

                } else if (code == 21010) {

                } else if (code == 21102) {
                    // For 21102 a new captcha image is fetched only if the view is already on
                    // screen; isShown is false when the view or any ancestor is hidden.
                    if (ChangePhoneActivity.getPictureView(owner.activity).isShown()) {
                        ChangePhoneActivity.getPictureView(owner.activity).loadCaptcha();
                    }
                }

                // msg is read after the errcode checks, so a body that lacks msg still gets its
                // captcha handling but keeps the generic message.
                result = json.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showGrayToast(ChangePhoneActivity.getContext(owner.activity), result);
    }
}
