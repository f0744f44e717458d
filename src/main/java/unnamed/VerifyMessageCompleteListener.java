/*
 * When the SMS code view reports a submit, asks the activity to send a reset code through
 * sendResetCode.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

// 验证码框事件监听回调
public class VerifyMessageCompleteListener implements VerifyMessageView.OnSubmitListener{

    final ForgetPasswordActivity activity;

    public VerifyMessageCompleteListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit() {
        activity.sendResetCode();
    }
}
