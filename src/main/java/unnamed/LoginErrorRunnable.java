/*
 * Runs on the UI thread after a failed login. It dismisses the loading view, picks a toast text
 * and, when the message is JSON, reacts to its error code. Code 20002 shows the captcha field and
 * reloads it with a fresh token and URL. Code 9021101 shakes whichever account input is visible.
 * The red toast is always shown at the end, even after a JSON parse failure.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginErrorRunnable implements Runnable {
    final LoginResultCallback callback;
    final String message;

    LoginErrorRunnable(LoginResultCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        LoginActivity.dismissLoading(callback.activity);
        // Default tip is the raw message in debug builds and the generic failure string otherwise.
        // A parsed "msg" replaces either.
        String tip = AppContextHolder.isDebug() ? this.message :
                callback.activity.getString(R.string.login_failure_failed);
        if (message != null) {
            try {
                JSONObject object = new JSONObject(this.message);
                // "msg" is read before "errcode", so a response that has msg but no errcode still
                // changes the tip before the JSONException is logged.
                tip = object.getString("msg");
                int errCode = object.getInt("errcode");
                if (errCode == 20002) {
                    LoginActivity.getVerifyPictureView(callback.activity).setVisibility(View.VISIBLE);
                    LoginActivity.getVerifyPictureView(callback.activity).setText(null);
                    // The token must be stored before setCaptchaData reads it back in the next
                    // call.
                    LoginActivity.setLoginToken(callback.activity, object.getString("captcha_token"));
                    String captchaUrl = object.getString("captcha_url");
                    LoginActivity.getVerifyPictureView(callback.activity).
                            setCaptchaData(LoginActivity.getLoginToken(callback.activity), captchaUrl);
                    LoginActivity.getVerifyPictureView(callback.activity).loadCaptcha();
                    LoginActivity.getVerifyPictureView(callback.activity).setText(null);
                    LoginActivity.refreshLoginButton(callback.activity);
                } else if (errCode == 9021101) {
                    // The user name layout is checked first. If neither input is shown, nothing
                    // shakes.
                    if (LoginActivity.getUserNameLayout(callback.activity).isShown()) {
                        AnimationFactory.createShakeWithRotation(LoginActivity.getUserNameLayout(callback.activity), 1.0f).start();
                    } else if (LoginActivity.getPhoneEdit(callback.activity).isShown()) {
                        AnimationFactory.createShakeWithRotation(LoginActivity.getPhoneEdit(callback.activity), 1.0f).start();
                    }
                }
            } catch (JSONException e) {
                AppLogger.error(LoginActivity.getTag(), Log.getStackTraceString(e));
            }
        }
        ToastUtils.showRedToast(LoginActivity.getContext(callback.activity), tip);
    }
}
