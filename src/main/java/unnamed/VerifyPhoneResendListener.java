package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneResendListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneResendListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The click hands off to the activity's promptExit.
	 */
	@Override
	public void onClick(View v) {
		VerifyPhoneActivity.promptExit(activity);
	}
}
