package unnamed;

import org.json.JSONObject;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

/**
 * Saving the birthday failed: the server's message, or a generic one, is shown.
 */
class ChangeBirthdayFailureRunnable implements Runnable {
    final ChangeBirthdayRequestCallback callback;
    final String message;

    ChangeBirthdayFailureRunnable(ChangeBirthdayRequestCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ChangeBirthdayActivity activity = callback.activity;
        ChangeBirthdayActivity.dismissLoadingDialog(activity);
        String tip = activity.getString(R.string.settings_change_birthday_fail);
        try {
            tip = new JSONObject(message).getString("msg");
        } catch (Exception ignored) {
            // not the server's reply: the generic text stays
        }
        activity.showResult(false, tip);
    }
}
