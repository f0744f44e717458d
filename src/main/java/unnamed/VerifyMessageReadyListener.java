/*
 * Countdown-finish handler that only unlocks the phone field; unlike VerifyMessageTimeoutListener,
 * it leaves the submit button's state alone.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

// 倒计时结束的统一响应 由时间自动执行引起的
public class VerifyMessageReadyListener implements VerifyMessageView.OnCountdownFinishListener {
    final ForgetPasswordActivity activity;

    public VerifyMessageReadyListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        ForgetPasswordActivity.getPhoneEdit(activity).setEnable(true);
    }
}
