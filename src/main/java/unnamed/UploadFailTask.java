/*
 * UI-thread step for a failed avatar upload. It dismisses the progress indicator, then shows
 * either the server's message as a toast or a failure tip with generic text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UploadFailTask implements Runnable {

    final AvatarUploadCallback callback;
    final String reason;

    UploadFailTask(AvatarUploadCallback callback, String reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        MyAccountActivity.dismissProgress(callback.activity);

        String message = callback.activity.getString(R.string.settings_change_fail);

        // A reason that parses as JSON with a "msg" string is toasted, and the tip is skipped. A
        // null reason, non-JSON text or a missing "msg" falls through to the generic failure tip.
        if (reason != null) {
            try {
                JSONObject object = new JSONObject(reason);
                message = object.getString("msg");
                ToastUtils.showGrayToast(MyAccountActivity.getContext(callback.activity), message);
                return;
            } catch (JSONException e) {
                // ignored
            }
        }

        MyAccountActivity.showResultTip(callback.activity, false, message);
    }
}
