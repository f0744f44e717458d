package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterPhoneWatcher implements OnInputChangeCallback {
    final RegisterActivity activity;

    public RegisterPhoneWatcher(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Submit stays disabled while the password field is empty. Otherwise callUpdateSubmitState
        // decides.
        if (RegisterActivity.getPasswordEditText(activity).getText().length() > 0) {
            RegisterActivity.updateSubmitState(activity);
        } else {
            RegisterActivity.setSubmitEnabled(activity, false);
        }
    }
}
