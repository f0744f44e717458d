/*
 * Keeps the submit button in step with the SMS code box on each reported input change: an empty
 * code disables the button, and any text hands the decision to refreshSubmitState.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

// 验证码输入框事件监听回调
public class ForgetPasswordMessageCodeChangeListener implements OnInputChangeCallback {
    final ForgetPasswordActivity activity;

    public ForgetPasswordMessageCodeChangeListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        if (TextUtils.isEmpty(ForgetPasswordActivity.getVerifyMessageView(activity).getText())) {
            ForgetPasswordActivity.enableSubmit(activity, false);
        } else {
            ForgetPasswordActivity.refreshSubmitState(activity);
        }
    }
}
