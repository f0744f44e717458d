package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterPhoneChangeListener implements OnInputChangeCallback {

	final RegisterActivity activity;

	public RegisterPhoneChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any phone number edit drops entered codes. With no phone number, submit is disabled and the
	 * password is cleared.
	 */
	@Override
	public void onInputChanged() {
		RegisterActivity.clearVerifyViews(activity);
		if (RegisterActivity.getPhoneEditText(activity).getText().length() > 0) {
			RegisterActivity.updateSubmitState(activity);
		} else {
			RegisterActivity.setSubmitEnabled(activity, false);
			RegisterActivity.getPasswordEditText(activity).setText(null);
		}
	}
}
