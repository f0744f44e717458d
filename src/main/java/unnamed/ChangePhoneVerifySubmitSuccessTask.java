/*
 * Completes the code submission on the UI thread. With errcode 0 it shows a success result whose
 * confirm callback closes the verification screen. Any other errcode shows a failure result with
 * the server's msg.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifySubmitSuccessTask implements Runnable {
    final ChangePhoneVerifySubmitResponseListener owner;
    final JSONObject response;

    ChangePhoneVerifySubmitSuccessTask(ChangePhoneVerifySubmitResponseListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.dismissLoadingDialog(owner.activity);
        try {
            int errorCode = this.response.getInt("errcode");
            if (errorCode == 0) {
                ChangePhoneVerifyActivity.showResult(owner.activity, true,
                        R.string.settings_change_phone_success,
                        new ChangePhoneVerifyFinishCallback(this));
            } else {
                String errorMessage = this.response.getString("msg");
                ChangePhoneVerifyActivity.showResult(owner.activity, false, errorMessage);
            }
        } catch (JSONException e) {
            // A missing errcode or msg is only logged at debug level under the activity's tag, so
            // no result is shown in that case.
            AppLogger.debug(ChangePhoneVerifyActivity.getTag(), e.toString());
        }
    }
}
