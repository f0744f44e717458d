/*
 * Handles a successful RegisterCallback reply on the UI thread. It hides the loading view, starts
 * the message-verify countdown and shows the server's msg in a red toast when errcode isn't 0.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultRunnable implements Runnable {
    final RegisterCallback callback;
    final JSONObject response;

    RegisterResultRunnable(RegisterCallback self, JSONObject r) {
        callback = self;
        response = r;
    }

    @Override
    public void run() {
        try {
            RegisterActivity.hideLoading(callback.activity);
            int errorCode = response.getInt("errcode");
            // The countdown starts for every errcode value; a missing errcode throws first and
            // skips it.
            RegisterActivity.getMessageVerifyView(callback.activity).startCountdown();
            if (errorCode != 0) {
                String errorMsg = response.getString("msg");
                ToastUtils.showRedToast(RegisterActivity.getContext(callback.activity), errorMsg);
            }
        } catch (JSONException e) {
            AppLogger.errorAndSave(RegisterActivity.getLogTag(), e.toString());
        }
    }
}
