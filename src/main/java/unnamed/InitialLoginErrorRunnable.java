/*
 * Shows an initial-login failure on the UI thread. It dismisses the loading dialog and shows a red
 * toast with the server's msg when the error body parses, and registration_failed otherwise.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class InitialLoginErrorRunnable implements Runnable {
    final InitialLoginCallback callback;
    final String message;

    InitialLoginErrorRunnable(InitialLoginCallback self, String m) {
        callback = self;
        message = m;
    }

    @Override
    public void run() {
        RegisterActivity.dismissLoadingDialog(callback.activity);
        String errorMsg = callback.activity.getResources().getString(R.string.registration_failed);
        if (message != null) {
            try {
                JSONObject jsonErrorObject = new JSONObject(message);
                // msg is read only after errcode, so a body lacking errcode keeps the default text
                // even if it has msg.
                int errorCode = jsonErrorObject.getInt("errcode");
                // Code 20162 stops the message-verify countdown and code 21013 shakes that view.
                // Other codes only change the toast text.
                if (errorCode == 20162) {
                    RegisterActivity.getMessageVerifyView(callback.activity).stopCountdown();
                } else if (errorCode == 21013) {
                    AnimationFactory.createShakeWithRotation(RegisterActivity.getMessageVerifyView(callback.activity),
                            1.0f);
                }

                errorMsg = jsonErrorObject.getString("msg");
            } catch (JSONException ignored) {

            }
        }
        ToastUtils.showRedToast(RegisterActivity.getContext(callback.activity), errorMsg);
    }
}
