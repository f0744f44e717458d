/*
 * Runs when the user name field is cleared. It empties the password and the captcha input if
 * visible, disables login and returns focus to the name field.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.widget.NameEditText;

/**
 * 账户名输入框 清除输入清除所有的状态
 */
public class LoginNameEditListener implements NameEditText.ClearListener {
    final LoginActivity activity;

    public LoginNameEditListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        LoginActivity.getPasswordEdit(activity).setText(null);
        // The captcha text is reset only while that view is on screen.
        if (LoginActivity.getVerifyPictureView(activity).isShown()) {
            LoginActivity.getVerifyPictureView(activity).setText(null);
        }
        LoginActivity.enableLogin(activity, false);
        LoginActivity.getUserNameEdit(activity).requestFocus();
    }
}
