package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 提交环状监听者 负责监听提交按钮 可用的状态
 *
 */
public class LoginPhoneChangeListener implements OnInputChangeCallback {
    final LoginActivity activity;

    public LoginPhoneChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // With no phone number, the password is cleared and login is disabled. The early return
        // skips refreshLoginButton.
        if (TextUtils.isEmpty(LoginActivity.getPhoneEdit(activity).getText())) {
            LoginActivity.getPasswordEdit(activity).setText(null);
            LoginActivity.enableLogin(activity, false);
            return;
        }
        LoginActivity.refreshLoginButton(activity);
    }
}
