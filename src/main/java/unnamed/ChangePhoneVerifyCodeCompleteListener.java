/*
 * Fires when the verification-code widget reports that its input is complete. It submits the code
 * straight away through the activity's requestVerifyCode, with no separate button tap.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

/**
 * 输入完成提交验证码
 */

public class ChangePhoneVerifyCodeCompleteListener implements VerifyMessageView.OnSubmitListener {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyCodeCompleteListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit() {
        ChangePhoneVerifyActivity.requestVerifyCode(activity);
    }
}
