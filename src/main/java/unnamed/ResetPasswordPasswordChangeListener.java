/*
 * Keeps the OK button in step with the password field. Empty text always disables it; any other
 * text lets updateOkButton decide, so that method never sees an empty field from this path.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

/**
 * 提交环状监听者 负责监听提交按钮 可用的状态
 */
public class ResetPasswordPasswordChangeListener implements OnInputChangeCallback {
    final ResetPasswordActvity activity;

    public ResetPasswordPasswordChangeListener(ResetPasswordActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        if (TextUtils.isEmpty(ResetPasswordActvity.getPasswordEditText(activity).getText()))
            ResetPasswordActvity.setOkEnabled(activity, false);
        else
            ResetPasswordActvity.updateOkButton(activity);
    }
}
