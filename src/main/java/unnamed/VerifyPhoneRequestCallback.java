/*
 * Callback for the phone verification request. On errcode 0 it marks the phone verified and opens
 * the screen for user details, passing the initial login token. Other outcomes end in a red toast
 * posted to the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneRequestCallback implements JsonCallback {

    final VerifyPhoneActivity activity;

    public VerifyPhoneRequestCallback(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, final JSONObject response) {
        try {
            // This runs before the errcode check, so the loading dialog closes on success, on
            // failure and on parse errors alike.
            activity.dismissLoadingDialog();
            // A nonzero errcode leads to the server's "msg" being toasted, and the user stays on
            // this screen.
            if (response.getInt("errcode") == 0) {
                AccountManager.getInstance().setPhoneVerified(true);
                // setPhoneVerified(true) is called before the token is read. If "data" or
                // "initial_login_token" is missing, the flag stays set, but no screen opens and
                // the error is only logged.
                String loginToken = response.getJSONObject("data").getString(
                        "initial_login_token");

                // The token goes into the intent under the same key name, "initial_login_token",
                // for AddUserMainInfoActivity to read.
                Intent addUserDataIntent = new Intent(activity, AddUserMainInfoActivity.class);
                addUserDataIntent.putExtra("initial_login_token", loginToken);
                activity.startActivityWithAnimation(addUserDataIntent,
                        R.anim.slide_in_down, R.anim.slide_out_up, true);
            } else {
                final String msg = response.getString("msg");
                activity.runOnUiThread(new VerifyFailToastTask(this, msg));
            }

        } catch (JSONException e) {
            // This also catches a reply without errcode or msg: the error is logged and no toast
            // is shown.
            AppLogger.error(VerifyPhoneActivity.getTag(),
                    e.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, final String response) {
        // onFailure also dismisses loading first. The toast text defaults to a generic error and
        // is replaced by the server's "msg" when the body parses as JSON and has one.
        activity.dismissLoadingDialog();
        String result = activity.getResources().getString(R.string.register_verify_code_error);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                result = json.getString("msg");
            } catch (JSONException e) {
            }
        }

        // Only the toast is posted to the UI thread.
        activity.runOnUiThread(new VerifyErrorToastTask(this, result));
    }
}
