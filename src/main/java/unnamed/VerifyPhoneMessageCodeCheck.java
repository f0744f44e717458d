/*
 * Input callback for the SMS code field on the verify screen.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneMessageCodeCheck implements OnInputChangeCallback {

	final VerifyPhoneActivity activity;

	public VerifyPhoneMessageCodeCheck(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		// An empty code disables submit. Otherwise refreshSubmitState decides, since it can take
		// the other fields into account.
		if (TextUtils.isEmpty(VerifyPhoneActivity.getMessageView(activity).getText())) {
			VerifyPhoneActivity.setSubmitEnabled(activity, false);
		} else {
			VerifyPhoneActivity.refreshSubmitState(activity);
		}
	}
}
