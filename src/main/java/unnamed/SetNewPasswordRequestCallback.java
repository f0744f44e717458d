/*
 * Handles the reply to a new-password request by posting to the activity's UI thread. Success
 * passes on the whole JSON, whose errcode SetNewPasswordSuccessRunnable checks. Failure passes on
 * the raw message string, which SetNewPasswordFailureRunnable tries to parse as JSON.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONObject;

public class SetNewPasswordRequestCallback implements JsonCallback {
    final SetNewPasswordActivity activity;

    public SetNewPasswordRequestCallback(final SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, final JSONObject jsonObject) {
        this.activity.runOnUiThread(new SetNewPasswordSuccessRunnable(this, jsonObject));
    }

    @Override
    public void onFailure(final int code, final String s) {
        this.activity.runOnUiThread(new SetNewPasswordFailureRunnable(this, s));
    }
}
