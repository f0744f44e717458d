/*
 * Routes the outcome of the change-phone request onto the UI thread. Parsed JSON goes to the
 * success task and the raw body string goes to the error task; the status code is dropped.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

import org.json.JSONObject;

public class ChangePhoneResponseListener implements JsonCallback {
    final ChangePhoneActivity activity;

    public ChangePhoneResponseListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int aStatusCode, final JSONObject aResult) {
        this.activity.runOnUiThread(new ChangePhoneSuccessTask(this, aResult));
    }

    @Override
    public void onFailure(int aStatusCode, final String aResult) {
        this.activity.runOnUiThread(new ChangePhoneErrorTask(this, aResult));
    }
}
