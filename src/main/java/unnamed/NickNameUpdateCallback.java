package unnamed;

import org.json.JSONObject;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;

/**
 * Result of saving the nickname: success shows a tip and closes the screen, failure shows the
 * server's message.
 */
public class NickNameUpdateCallback implements JsonCallback {
    final ChangeNickNameActivity activity;
    final String nickname;

    public NickNameUpdateCallback(ChangeNickNameActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int code, JSONObject json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangeNickNameActivity.closeProgress(activity);
                AccountManager.getInstance().setNickname(nickname);
                ChangeNickNameActivity.showResultTip(activity, true, R.string.settings_nick_change_success,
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
                ChangeNickNameActivity.hideProgress(activity);
                String tip = activity.getString(R.string.settings_nick_change_fail);
                try {
                    tip = new JSONObject(message).getString("msg");
                } catch (Exception ignored) {
                    // not the server's reply: the generic text stays
                }
                ChangeNickNameActivity.showResultTip(activity, false, tip);
            }
        });
    }
}
