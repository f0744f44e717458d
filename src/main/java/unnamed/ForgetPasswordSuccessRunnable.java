/*
 * UI-thread half of a reset-code request that reached the server. On errcode 0, the phone field is
 * locked, the captcha view is hidden and cleared, and the SMS code view is shown empty with its
 * countdown started and input focus. Any other errcode shows the reply's msg as a red toast.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordSuccessRunnable implements Runnable {
    final ForgetPasswordRequestCallback owner;
    final JSONObject json;

    ForgetPasswordSuccessRunnable(ForgetPasswordRequestCallback owner,
            JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // errcode is read before the submit button and loading are reset, so a reply without
            // it leaves both untouched and is only logged.
            int errcode = json.getInt("errcode");
            ForgetPasswordActivity.enableSubmit(owner.activity, true);
            ForgetPasswordActivity.endLoading(owner.activity, false);
            if (0 == errcode) {
                // The phone field is locked while a code is pending; both code views are cleared
                // so that old input does not carry into the new attempt.
                ForgetPasswordActivity.getPhoneEdit(owner.activity)
                        .setEnable(false);

                ForgetPasswordActivity.getVerifyPictureView(owner.activity)
                        .setVisibility(View.GONE);
                ForgetPasswordActivity.getVerifyPictureView(owner.activity)
                        .setText(null);

                ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                        .setVisibility(View.VISIBLE);
                ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                        .setText(null);
                ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                        .startCountdown();
                ForgetPasswordActivity.getVerifyMessageView(owner.activity)
                        .focusInput();
            } else {
                String errorMessage = json.getString("msg");
                ToastUtils
                        .showRedToast(ForgetPasswordActivity.getContext(owner.activity), errorMessage);
            }
        } catch (JSONException e) {
            AppLogger.error(ForgetPasswordActivity.getTag(), e.toString());
        }
    }
}
