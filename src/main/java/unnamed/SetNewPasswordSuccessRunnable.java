/*
 * Applies a new-password reply on the UI thread. With errcode 0 it shows the success result, with
 * a confirm action that finishes the activity. Any other errcode shows the server's msg as a toast
 * and keeps the screen open.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class SetNewPasswordSuccessRunnable implements Runnable {
    final SetNewPasswordRequestCallback listener;
    final JSONObject response;

    SetNewPasswordSuccessRunnable(final SetNewPasswordRequestCallback listener, final JSONObject response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // This call comes first in the try, so the loading dialog closes even if errcode or
            // msg is missing and the JSONException is only printed.
            SetNewPasswordActivity.dismissLoadingDialog(this.listener.activity);
            if (this.response.getInt("errcode") == 0) {
                SetNewPasswordActivity.showResult(this.listener.activity, true, R.string.settings_change_success, new SetNewPasswordSuccessDialogCallback(this));
            } else {
                String message = this.response.getString("msg");
                ToastUtils.showGrayToast(SetNewPasswordActivity.getContext(this.listener.activity), message);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
