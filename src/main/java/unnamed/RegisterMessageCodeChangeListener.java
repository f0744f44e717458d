/*
 * Input callback for the SMS code field on the register screen.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterMessageCodeChangeListener implements OnInputChangeCallback {

	final RegisterActivity activity;

	public RegisterMessageCodeChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		// A non-empty code lets updateSubmitState decide using the other fields. An empty code
		// disables submit at once.
		if (RegisterActivity.getMessageVerifyView(activity).getText().length() > 0) {
			RegisterActivity.updateSubmitState(activity);
		} else {
			RegisterActivity.setSubmitEnabled(activity, false);
		}
	}
}
