/*
 * Submit button of the new-password screen. ThrottledClickListener decides when onThrottledClick
 * runs, and each such click hands off to SetNewPasswordActivity.submitNewPassword.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

public class SetNewPasswordSubmitClickListener extends ThrottledClickListener {
    final SetNewPasswordActivity activity;

    public SetNewPasswordSubmitClickListener(final SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(final View view) {
        SetNewPasswordActivity.submitNewPassword(this.activity);
    }
}
