/*
 * Runs on the UI thread when submitting the verification code fails. It closes the loading dialog
 * and shows a failure result through showResult. The message is the server's msg when the body is
 * present and has one, otherwise the register verify-code error string; errcode is not inspected.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifySubmitErrorTask implements Runnable {
    final ChangePhoneVerifySubmitResponseListener owner;
    final String text;

    ChangePhoneVerifySubmitErrorTask(ChangePhoneVerifySubmitResponseListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.dismissLoadingDialog(owner.activity);
        String result = owner.activity.getResources().getString(R.string.register_verify_code_error);
        if (this.text != null) {
            try {
                JSONObject json = new JSONObject(this.text);
                result = json.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ChangePhoneVerifyActivity.showResult(owner.activity, false, result);
    }
}
