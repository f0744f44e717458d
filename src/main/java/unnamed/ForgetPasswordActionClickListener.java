/*
 * Main action button of the forgot-password screen, with one handler for two steps. While the SMS
 * code view is on screen, it verifies the entered code; otherwise it requests a reset code.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

/**
 * 动作事件的统一响应 由用户点击导致的
 *
 */
public class ForgetPasswordActionClickListener extends ThrottledClickListener {
    final ForgetPasswordActivity activity;

    public ForgetPasswordActionClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (ForgetPasswordActivity.getVerifyMessageView(activity).isShown()) {
            ForgetPasswordActivity.verifyMessageCode(activity);
        } else {
            activity.sendResetCode();
        }
    }
}
