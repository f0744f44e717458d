/*
 * Callback for the register screen's verify-code request. Both outcomes go to the UI thread as
 * runnables. A failure is first logged and saved, with its code and raw body, on the calling
 * thread.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONObject;

public class VerifyCodeCallback implements JsonCallback {
    final RegisterActivity activity;

    public VerifyCodeCallback(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onSuccess(int code, JSONObject response) {
        activity.runOnUiThread(new RegisterVerifyCodeSuccessRunnable(this, response, code));
    }

    @Override
    public void onFailure(int code, String response) {
        AppLogger.errorAndSave(RegisterActivity.getLogTag(), "register#getVerifyCodeRegisterCallback.onError() " + "code: " + code + " message: " + response);
        activity.runOnUiThread(new VerifyCodeErrorRunnable(this, response));
    }
}
