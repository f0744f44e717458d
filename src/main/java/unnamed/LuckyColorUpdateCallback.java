package unnamed;

import org.json.JSONObject;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/**
 * Result of saving the lucky colour: success closes the screen, failure shows why.
 */
public class LuckyColorUpdateCallback implements JsonCallback {
    final ChangeLuckyColorActivity activity;

    public LuckyColorUpdateCallback(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, JSONObject json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangeLuckyColorActivity.closeProgress(activity);
                ChangeLuckyColorActivity.showResultTip(activity, true, R.string.settings_change_lucky_color_success,
                        new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }
                        });
            }
        });
    }

    @Override
    public void onFailure(int code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangeLuckyColorActivity.hideProgress(activity);
                String tip = activity.getString(R.string.settings_change_lucky_color_fail);
                try {
                    tip = new JSONObject(message).getString("msg");
                } catch (Exception ignored) {
                    // not the server's reply: the generic text stays
                }
                ChangeLuckyColorActivity.showResultTip(activity, false, tip);
            }
        });
    }
}
