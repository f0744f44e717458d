/*
 * Disables the change-phone submit button whenever the password widget reports a change. Unlike
 * the text-change listeners it does not re-evaluate the inputs; it turns submit off every time.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;
import com.selravik.wheetalk.widget.PasswordEditText;

/**
 * 密码输入发生变化
 */

public class ChangePhonePasswordInputListener implements PasswordEditText.OnPasswordChangedListener {
    final ChangePhoneActivity activity;

    public ChangePhonePasswordInputListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged() {
        ChangePhoneActivity.setSubmitEnabled(activity, false);
    }
}
