/*
 * Handles a change-phone reply on the UI thread. With errcode 0 it toasts the notice string
 * followed by the new number. It then opens the verification screen with the country code, new
 * number and entered password as extras, using slide animations. Any other errcode toasts the
 * server's msg.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneSuccessTask implements Runnable {
    final ChangePhoneResponseListener owner;
    final JSONObject response;

    ChangePhoneSuccessTask(ChangePhoneResponseListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            ChangePhoneActivity.dismissLoadingDialog(owner.activity);

            int errorCode = this.response.getInt("errcode");
            if (errorCode == 0) {
                ToastUtils.showGrayToast(ChangePhoneActivity.getContext(owner.activity), owner.activity.getString(
                        R.string.settings_change_phone_verify_noticy)
                        + ChangePhoneActivity.getNewPhone(owner.activity));

                Intent intent = new Intent(ChangePhoneActivity.getContext(owner.activity),
                        ChangePhoneVerifyActivity.class);
                // The extras are read from the live views when the reply arrives, so the next
                // screen receives whatever the fields hold at that moment.
                intent.putExtra("country_code", ChangePhoneActivity.getPhoneView(owner.activity)
                        .getCountryCodeText().toString());
                intent.putExtra("phone_number", ChangePhoneActivity.getNewPhone(owner.activity));
                intent.putExtra("phone_pwd", ChangePhoneActivity.getPasswordView(owner.activity)
                        .getText().toString());
                ChangePhoneActivity.openActivity(owner.activity, intent);
                // Android applies this animation to the transition just begun, so the call stays
                // directly after openActivity.
                owner.activity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

            } else {
                String errorMessage = this.response.getString("msg");
                ToastUtils.showGrayToast(ChangePhoneActivity.getContext(owner.activity),
                        errorMessage);
            }
        } catch (JSONException e) {
            // A missing errcode or msg key ends here with only a stack trace; the dialog was
            // already dismissed above.
            e.printStackTrace();
        }
    }
}
