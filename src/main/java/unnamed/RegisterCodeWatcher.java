package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterCodeWatcher implements OnInputChangeCallback {
    final RegisterActivity activity;

    public RegisterCodeWatcher(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Submit stays disabled while the picture verification field is empty. Otherwise
        // callUpdateSubmitState decides.
        if (RegisterActivity.getPictureVerifyView(activity).getText().length() > 0) {
            RegisterActivity.updateSubmitState(activity);
        } else {
            RegisterActivity.setSubmitEnabled(activity, false);
        }
    }
}
