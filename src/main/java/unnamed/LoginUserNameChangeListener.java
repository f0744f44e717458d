/*
 * Keeps the login button in step with the user name field. An empty name clears the password and
 * disables login; any other text defers to refreshLoginButton.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 提交环状监听者 负责监听提交按钮 可用的状态
 */
public class LoginUserNameChangeListener implements OnInputChangeCallback {
    final LoginActivity activity;

    public LoginUserNameChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        if (TextUtils.isEmpty(LoginActivity.getUserNameEdit(activity).getText())) {
            LoginActivity.getPasswordEdit(activity).setText(null);
            LoginActivity.enableLogin(activity, false);
            // Returning early skips refreshLoginButton, so the disabled state stands.
            return;
        }
        LoginActivity.refreshLoginButton(activity);
    }
}
