package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterPictureChangeListener implements OnInputChangeCallback {
    final RegisterActivity activity;

    public RegisterPictureChangeListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Submit stays disabled while the picture verification field is empty. Otherwise
        // updateSubmitState decides.
        if (RegisterActivity.getPictureVerifyView(activity).getText().length() > 0) {
            RegisterActivity.updateSubmitState(activity);
        } else {
            RegisterActivity.setSubmitEnabled(activity, false);
        }
    }
}
