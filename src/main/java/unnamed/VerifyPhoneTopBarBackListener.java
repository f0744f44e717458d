package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneTopBarBackListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneTopBarBackListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The top bar's back asks, through the activity's promptExit, whether to leave.
	 */
	@Override
	public void onClick(View v) {
		VerifyPhoneActivity.promptExit(activity);
	}
}
