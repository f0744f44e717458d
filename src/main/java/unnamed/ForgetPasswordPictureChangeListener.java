package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

/**
 * 提交环状监听者 负责监听提交按钮 可用的状态
 *
 */
public class ForgetPasswordPictureChangeListener implements OnInputChangeCallback {
    final ForgetPasswordActivity activity;

    public ForgetPasswordPictureChangeListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // An empty captcha field always disables submit; otherwise refreshSubmitState decides the
        // submit state.
        if (TextUtils.isEmpty(ForgetPasswordActivity.getVerifyPictureView(activity).getText()))
            ForgetPasswordActivity.enableSubmit(activity, false);
        else
            ForgetPasswordActivity.refreshSubmitState(activity);
    }
}
