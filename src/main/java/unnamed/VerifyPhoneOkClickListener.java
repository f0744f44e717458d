/*
 * Click handler for the verify screen's OK button.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneOkClickListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneOkClickListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// While the SMS code field is hidden, no code has been requested yet, so the click
		// requests one. Once it is shown, the click submits the entered code.
		if (!VerifyPhoneActivity.getMessageView(activity).isShown()) {
			VerifyPhoneActivity.requestSmsCode(activity);
		} else {
			VerifyPhoneActivity.submitVerification(activity);
		}
	}
}
