/*
 * Input callback for the picture captcha field on the verify screen.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhonePictureCheck implements OnInputChangeCallback {

	final VerifyPhoneActivity activity;

	public VerifyPhonePictureCheck(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		// An empty captcha disables submit. Otherwise refreshSubmitState decides on the state of
		// the full form.
		if (TextUtils.isEmpty(VerifyPhoneActivity.getPictureView(activity).getText())) {
			VerifyPhoneActivity.setSubmitEnabled(activity, false);
		} else {
			VerifyPhoneActivity.refreshSubmitState(activity);
		}
	}
}
