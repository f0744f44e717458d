/*
 * Input callback for the picture code field on the change-password screen.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordPictureInputAction implements OnInputChangeCallback {

	final ChangePasswordActivity activity;

	public ChangePasswordPictureInputAction(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		// An empty picture code disables submit at once. A non-empty one leaves the decision to
		// updateSubmitState, which can weigh the other fields.
		if (TextUtils.isEmpty(ChangePasswordActivity.getPictureView(activity).getText())) {
			ChangePasswordActivity.setSubmitEnabled(activity, false);
		} else {
			ChangePasswordActivity.updateSubmitState(activity);
		}
	}
}
