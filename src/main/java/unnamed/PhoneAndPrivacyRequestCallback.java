/*
 * Handles the reply to a shield-contact update by posting to the activity's UI thread. Success
 * passes the whole JSON reply to PhoneAndPrivacySuccessRunnable, which checks errcode itself.
 * Failure ignores the code and message.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

import org.json.JSONObject;

public class PhoneAndPrivacyRequestCallback implements JsonCallback {
    final PhoneAndPrivacyActivity activity;

    public PhoneAndPrivacyRequestCallback(final PhoneAndPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int errCode, final JSONObject data) {
        this.activity.runOnUiThread(new PhoneAndPrivacySuccessRunnable(this, data));
    }

    @Override
    public void onFailure(final int code, final String s) {
        this.activity.runOnUiThread(new PhoneAndPrivacyFailureRunnable(this));
    }
}
