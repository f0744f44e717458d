/*
 * Handles the reply to the initial-login request from RegisterActivity. On success it reads the
 * nested data JSON, keeps its initial_login_token in the activity and opens
 * AddUserMainInfoActivity with that token as an extra. On failure it posts
 * InitialLoginErrorRunnable to the UI thread with the raw error body.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InitialLoginCallback implements JsonCallback {
    final RegisterActivity activity;

    public InitialLoginCallback(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onSuccess(int code, JSONObject response) {
        // Runs before parsing, so the loading dialog closes even when the data cannot be read.
        RegisterActivity.dismissLoadingDialog(activity);
        try {
            String data = response.getString("data");
            if (data != null) {
                JSONObject dataObject = new JSONObject(data);
                RegisterActivity.setVerifyToken(activity, dataObject.getString("initial_login_token"));
                Intent myIntent = new Intent(RegisterActivity.getContext(activity), AddUserMainInfoActivity.class);
                myIntent.putExtra("initial_login_token", RegisterActivity.getVerifyToken(activity));
                RegisterActivity.startActivityWithAnimation(activity, myIntent,
                        R.anim.slide_in_down, R.anim.slide_out_up, true);
            } else {
                AppLogger.errorAndSave(RegisterActivity.getLogTag(), "verifyCodeRegisterCallback: data == null ");
            }
        } catch (JSONException e) {
            // A parse failure is only logged: the user gets no toast and no new screen is opened.
            AppLogger.error(RegisterActivity.getLogTag(), e.toString());
        }
    }

    @Override
    public void onFailure(int code, String response) {
        activity.runOnUiThread(new InitialLoginErrorRunnable(this, response));
    }
}
