/*
 * Receives the password-check result and posts each outcome to the UI thread with runOnUiThread.
 * Parsed JSON goes to the success task and the raw body text goes to the error task; the status
 * code is not used.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

import org.json.JSONObject;

/**
 * 验证密码
 */
public class ChangePasswordResponseListener implements JsonCallback {

    final ChangePasswordActivity activity;

    public ChangePasswordResponseListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int aStatusCode, final JSONObject aResult) {
        this.activity.runOnUiThread(new ChangePasswordSuccessTask(this, aResult));
    }

    @Override
    public void onFailure(int aStatusCode, final String aResult) {
        this.activity.runOnUiThread(new ChangePasswordErrorTask(this, aResult));
    }
}
