/*
 * Turns the reset-password response into UI work. Success hands the JSON to
 * ResetPasswordSuccessRunnable; failure picks a message and shows it through
 * ResetPasswordErrorRunnable. Both run on the UI thread.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码回调
 */
public class ResetPasswordCallback implements JsonCallback {
    final ResetPasswordActvity activity;

    public ResetPasswordCallback(ResetPasswordActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, final JSONObject response) {
        this.activity.runOnUiThread(new ResetPasswordSuccessRunnable(this, response));
    }

    @Override
    public void onFailure(int statusCode, String jsonContent) {
        // The generic text stays when the body is null or has no parseable "msg". The JSON error
        // is only printed.
        String msg = this.activity.getString(R.string.forget_password_reset_fail);
        if (jsonContent != null)
            try {
                msg = new JSONObject(jsonContent).getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        this.activity.runOnUiThread(new ResetPasswordErrorRunnable(this,msg));
    }
}
