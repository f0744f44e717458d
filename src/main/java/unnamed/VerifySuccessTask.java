/*
 * UI-thread task for a send-code reply that arrived as JSON.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifySuccessTask implements Runnable {
    final VerifyPhoneSendCodeCallback parent;
    final JSONObject response;

    VerifySuccessTask(VerifyPhoneSendCodeCallback owner, JSONObject json) {
        this.parent = owner;
        this.response = json;
    }

    @Override
    public void run() {
        try {
            // Loading is dismissed and submit enabled before errcode is read, so both happen even
            // when the reply cannot be parsed.
            VerifyPhoneActivity.dismissLoading(parent.activity);
            VerifyPhoneActivity.setSubmitEnabled(parent.activity, true);
            if (response.getInt("errcode") == 0) {
                // On errcode 0 the form switches from the picture captcha to SMS code entry. The
                // captcha text is cleared, and the code field is shown, focused and its countdown
                // started.
                VerifyPhoneActivity.getPictureView(parent.activity).setVisibility(View.GONE);
                VerifyPhoneActivity.getPictureView(parent.activity).setText(null);
                VerifyPhoneActivity.getMessageView(parent.activity).setVisibility(View.VISIBLE);
                VerifyPhoneActivity.getMessageView(parent.activity).focusInput();
                VerifyPhoneActivity.getMessageView(parent.activity).startCountdown();
            } else {
                // A nonzero errcode shows the server's "msg" as a red toast and leaves both fields
                // as they were.
                String tip = response.getString("msg");

                ToastUtils.showRedToast(VerifyPhoneActivity.getContext(parent.activity), tip);
            }

        } catch (JSONException e) {
            // A missing errcode or msg is logged through errorAndSave, and no toast is shown.
            AppLogger.errorAndSave(VerifyPhoneActivity.getTag(), e.toString());
        }
    }
}
