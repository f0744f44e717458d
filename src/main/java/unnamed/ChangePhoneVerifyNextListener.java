/*
 * Keeps the verification screen's next button in step with the code input. Empty text disables the
 * button directly, and any other text lets the activity's updateNextButton decide.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

/**
 * 输入验证码发生变化
 */
public class ChangePhoneVerifyNextListener implements OnInputChangeCallback {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyNextListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // TextUtils.isEmpty treats null and zero-length text alike, so both take the disable
        // branch.
        if (TextUtils.isEmpty(ChangePhoneVerifyActivity.getVerifyMessageView(activity)
                .getText())) {
            ChangePhoneVerifyActivity.setNextEnabled(activity, false);
        } else {
            ChangePhoneVerifyActivity.updateNextButton(activity);
        }
    }
}
