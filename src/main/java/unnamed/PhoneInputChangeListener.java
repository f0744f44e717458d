/*
 * Resets the verification step whenever the phone number changes. Both the captcha view and the
 * SMS code view are hidden and emptied. The submit button is then disabled for an empty number, or
 * the decision is left to refreshSubmitState.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

// 手机号输入框的事件监听回调
public class PhoneInputChangeListener implements OnInputChangeCallback {
    final ForgetPasswordActivity activity;

    public PhoneInputChangeListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // This way, a code fetched for the previous number is not left on screen for the new one.
        ForgetPasswordActivity.getVerifyPictureView(activity).setVisibility(View.GONE);
        ForgetPasswordActivity.getVerifyPictureView(activity).setText(null);

        ForgetPasswordActivity.getVerifyMessageView(activity).setVisibility(View.GONE);
        ForgetPasswordActivity.getVerifyMessageView(activity).setText(null);

        if (TextUtils.isEmpty(ForgetPasswordActivity.getPhoneEdit(activity).getText())) {
            ForgetPasswordActivity.enableSubmit(activity,false);
        } else {
            ForgetPasswordActivity.refreshSubmitState(activity);
        }
    }
}
