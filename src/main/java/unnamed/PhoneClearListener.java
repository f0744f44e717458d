/*
 * Runs when the phone field is cleared and resets the rest of the register form.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;
import com.selravik.wheetalk.widget.PhoneEditText;

public class PhoneClearListener implements PhoneEditText.OnPhoneClearListener {

	final RegisterActivity activity;

	public PhoneClearListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClear() {
		RegisterActivity.getPasswordEditText(activity).setText(null);
		// Each code field is cleared only while it is shown; a hidden one keeps its text.
		if (RegisterActivity.getMessageVerifyView(activity).isShown()) {
			RegisterActivity.getMessageVerifyView(activity).setText(null);
		}
		if (RegisterActivity.getPictureVerifyView(activity).isShown()) {
			RegisterActivity.getPictureVerifyView(activity).setText(null);
		}
		// Submit is disabled before the phone text is cleared, since an empty form cannot be sent.
		RegisterActivity.setSubmitEnabled(activity, false);
		RegisterActivity.getPhoneEditText(activity).clearText();
	}
}
