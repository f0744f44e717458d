/*
 * Runs when the SMS code countdown ends and enables the phone field again. RegisterSubmitListener
 * disables that field when it starts the countdown.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

public class RegisterCountdownFinishListener implements
		VerifyMessageView.OnCountdownFinishListener {

	final RegisterActivity activity;

	public RegisterCountdownFinishListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountdownFinished() {
		RegisterActivity.getPhoneEditText(activity).setEnable(true);
	}
}
