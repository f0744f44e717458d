/*
 * Submit listener of the SMS code view: its send action calls requestSmsCode, the same path the OK
 * button takes before a code is requested.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

public class VerifyPhoneSendListener implements VerifyMessageView.OnSubmitListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneSendListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit() {
		VerifyPhoneActivity.requestSmsCode(activity);
	}
}
