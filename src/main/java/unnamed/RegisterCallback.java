/*
 * Relays the reply to the register screen's request to the UI thread. A success posts
 * RegisterResultRunnable with the parsed JSON, and a failure posts RegisterErrorHandlerRunnable
 * with the raw error body.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONObject;

public class RegisterCallback implements JsonCallback {
    final RegisterActivity activity;

    public RegisterCallback(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onSuccess(int code, JSONObject response) {
        activity.runOnUiThread(new RegisterResultRunnable(this, response));
    }

    @Override
    public void onFailure(int code, String response) {
        activity.runOnUiThread(new RegisterErrorHandlerRunnable(this, response));
    }
}
