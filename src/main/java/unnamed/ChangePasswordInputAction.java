/*
 * Input callback for the password field that keeps the submit button in step with it.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordInputAction implements OnInputChangeCallback {

	final ChangePasswordActivity activity;

	public ChangePasswordInputAction(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		// An empty field disables submit at once. Otherwise updateSubmitState decides, since
		// submit may depend on other fields too.
		if (TextUtils.isEmpty(ChangePasswordActivity.getPasswordView(activity).getText())) {
			ChangePasswordActivity.setSubmitEnabled(activity, false);
		} else {
			ChangePasswordActivity.updateSubmitState(activity);
		}
	}
}
