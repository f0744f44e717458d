/*
 * Input-change callback on the register screen's password field that keeps the submit button's
 * enabled state in step with the field's content.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterPasswordChangeListener implements OnInputChangeCallback {
    final RegisterActivity activity;

    public RegisterPasswordChangeListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Submit stays disabled while the password field is empty. Otherwise updateSubmitState
        // decides.
        if (RegisterActivity.getPasswordEditText(activity).getText().length() > 0) {
            RegisterActivity.updateSubmitState(activity);
        } else {
            RegisterActivity.setSubmitEnabled(activity, false);
        }
    }
}
