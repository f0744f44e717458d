/*
 * Runs when the phone field's clear control fires. It resets the password and any visible captcha
 * input, disables login, then empties the phone field.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.widget.PhoneEditText;

/**
 * 手机号码输入框 清除输入清除所有的状态
 */
public class LoginPhoneEditListener implements PhoneEditText.OnPhoneClearListener {
    final LoginActivity activity;

    public LoginPhoneEditListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        LoginActivity.getPasswordEdit(activity).setText(null);
        if (LoginActivity.getVerifyPictureView(activity).isShown())
            LoginActivity.getVerifyPictureView(activity).setText(null);
        LoginActivity.enableLogin(activity, false);
        // The phone text is cleared last, after login has already been disabled.
        LoginActivity.getPhoneEdit(activity).clearText();
    }
}
