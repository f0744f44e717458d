/*
 * UI-thread task that reports a failed CP change: it dismisses the loading dialog, then shows
 * feedback for the failure.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCPErrorTask implements Runnable {
    final ChangeCPResponseCallback parent;
    final String message;

    ChangeCPErrorTask(ChangeCPResponseCallback owner, String response) {
        this.parent = owner;
        this.message = response;
    }

    @Override
    public void run() {
        ChangeCPActivity.dismissLoadingDialog(parent.activity);

        // A generic failure text is the fallback, used when the response is null, is not JSON, or
        // has no "msg".
        String errMsg = parent.activity.getString(R.string.settings_change_fail);
        if (message != null) {
            try {
                JSONObject json = new JSONObject(message);
                // If the JSON has no "msg" key, getString throws before errMsg is reassigned, so
                // the fallback text is kept.
                errMsg = json.getString("msg");

                ToastUtils.showGrayToast(ChangeCPActivity.getContext(parent.activity), errMsg);
                // A server message is shown only as a toast; returning here skips the result
                // dialog.
                return;
            } catch (JSONException e) {
            }
        }
        ChangeCPActivity.showResult(parent.activity, false, errMsg);
    }
}
