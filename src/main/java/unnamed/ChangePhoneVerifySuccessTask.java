/*
 * Handles the resend reply on the UI thread. Once errcode is read, the countdown starts whether or
 * not the code was accepted. A toast then shows the notice string plus the target number for
 * errcode 0, or the server's msg for any other errcode.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifySuccessTask implements Runnable {
    final ChangePhoneVerifyResponseListener owner;
    final JSONObject response;

    ChangePhoneVerifySuccessTask(ChangePhoneVerifyResponseListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.dismissLoadingDialog(owner.activity);
        try {
            int errorCode = this.response.getInt("errcode");
            // The countdown follows getInt, so a reply without errcode skips both the countdown
            // and the toast.
            ChangePhoneVerifyActivity.getVerifyMessageView(owner.activity).startCountdown();

            String errorMessage;
            if (errorCode == 0) {
                errorMessage = owner.activity.getString(R.string.settings_change_phone_verify_noticy)
                        + ChangePhoneVerifyActivity.getPhoneNumber(owner.activity);

            } else {
                errorMessage = this.response.getString("msg");
            }

            ToastUtils.showGrayToast(ChangePhoneVerifyActivity.getContext(owner.activity),
                    errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
