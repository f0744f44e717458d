/*
 * Handles the reply to a privacy-setting save. On success with errcode 0 it records the activity's
 * current find-me flag in the account settings, then posts the success task. Failures post a
 * find-me failure runnable to the UI thread.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAndPrivacyResponseListener implements JsonCallback {

    final PhoneAndPrivacyActivity activity;

    public PhoneAndPrivacyResponseListener(final PhoneAndPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int aStatusCode, final JSONObject aResult) {
        // The JSON read runs on the callback's thread; a missing errcode is only printed, and no
        // UI task is posted.
        try {
            if (aResult.getInt("errcode") == 0) {
                AccountManager.getInstance().setFindByPhone(PhoneAndPrivacyActivity.isFindMeEnabled(this.activity));
            }
            this.activity.runOnUiThread(new PhoneAndPrivacySuccessTask(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int aStatusCode, final String aResult) {
        this.activity.runOnUiThread(new PhoneAndPrivacyFindMeFailureRunnable(this));
    }
}
