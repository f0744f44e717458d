/*
 * Input check for the confirm-password field, following the same pattern as
 * SetNewPasswordFirstFieldCheck. Empty or null confirm text disables submit; any text leaves the
 * decision to SetNewPasswordActivity.updateSubmitState.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

public class SetNewPasswordSecondFieldCheck implements OnInputChangeCallback {
    final SetNewPasswordActivity activity;

    public SetNewPasswordSecondFieldCheck(final SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        if (TextUtils.isEmpty(SetNewPasswordActivity.getConfirmPasswordInput(this.activity).getText())) {
            SetNewPasswordActivity.setSubmitEnabled(this.activity, false);
        }
        else {
            SetNewPasswordActivity.updateSubmitState(this.activity);
        }
    }
}
