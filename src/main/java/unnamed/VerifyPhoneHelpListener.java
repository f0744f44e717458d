package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneHelpListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneHelpListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The help click forwards to the activity's reloadMessage.
	 */
	@Override
	public void onClick(View v) {
		VerifyPhoneActivity.reloadMessage(activity);
	}
}
