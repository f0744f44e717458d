/*
 * Countdown-finish handler that both re-enables the submit button and unlocks the phone field, so
 * a new code can be requested or the number changed.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

// 倒计时结束的统一响应 由时间自动执行引起的
public class VerifyMessageTimeoutListener implements VerifyMessageView.OnCountdownFinishListener{
    final ForgetPasswordActivity activity;

    public VerifyMessageTimeoutListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        ForgetPasswordActivity.enableSubmit(activity, true);
        ForgetPasswordActivity.getPhoneEdit(activity).setEnable(true);
    }
}
