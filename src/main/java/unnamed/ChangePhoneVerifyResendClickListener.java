/*
 * Resends the phone-change request from the verification screen on a throttled tap, by calling the
 * activity's performChangePhone.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

/**
 * 重发提交手机号码
 */

public class ChangePhoneVerifyResendClickListener extends ThrottledClickListener {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyResendClickListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChangePhoneVerifyActivity.performChangePhone(activity);
    }
}
