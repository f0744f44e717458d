/*
 * On each password edit, asks the login activity to recompute whether the login button is enabled.
 * The rules live in refreshLoginButton.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 输入变化时 刷新按钮的状态
 *
 */
public class LoginPasswordChangeListener implements OnInputChangeCallback {
    final LoginActivity activity;

    public LoginPasswordChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        LoginActivity.refreshLoginButton(activity);
    }
}
