/*
 * Input check for the new-password field. An empty field, or a null text, which TextUtils.isEmpty
 * treats the same way, disables submit at once. Any text leaves the decision to
 * SetNewPasswordActivity.updateSubmitState.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

public class SetNewPasswordFirstFieldCheck implements OnInputChangeCallback {
    final SetNewPasswordActivity activity;

    public SetNewPasswordFirstFieldCheck(final SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        if (TextUtils.isEmpty(SetNewPasswordActivity.getNewPasswordInput(this.activity).getText())) {
            SetNewPasswordActivity.setSubmitEnabled(this.activity, false);
        }
        else {
            SetNewPasswordActivity.updateSubmitState(this.activity);
        }
    }
}
