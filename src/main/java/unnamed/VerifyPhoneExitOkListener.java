package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneExitOkListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneExitOkListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * OK of the question whether to leave: finishes the verification activity.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
