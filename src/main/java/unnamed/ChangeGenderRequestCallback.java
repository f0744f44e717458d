package unnamed;

import org.json.JSONObject;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

/**
 * Result of saving the gender, shown on the UI thread.
 */
public class ChangeGenderRequestCallback implements JsonCallback {
    final ChangeGenderActivity activity;

    public ChangeGenderRequestCallback(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, JSONObject json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangeGenderActivity.showSaveResult(activity, true, null);
            }
        });
    }

    @Override
    public void onFailure(int code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tip = activity.getString(R.string.settings_change_gender_fail);
                try {
                    tip = new JSONObject(message).getString("msg");
                } catch (Exception ignored) {
                    // not the server's reply: the generic text stays
                }
                ChangeGenderActivity.showSaveResult(activity, false, tip);
            }
        });
    }
}
