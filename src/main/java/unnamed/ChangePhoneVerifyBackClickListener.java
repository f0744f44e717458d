/*
 * Closes the change-phone verification screen when its back control is tapped, by finishing the
 * activity given to the constructor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

/**
 * 修改手机号码验证码返回
 */

public class ChangePhoneVerifyBackClickListener implements View.OnClickListener {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyBackClickListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
