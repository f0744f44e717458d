/*
 * Click handler for the exit dialog's cancel button: it calls dismissConfirmDialog, so the user
 * stays on the verify screen.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneExitCancelListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneExitCancelListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog's cancel button closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		activity.dismissConfirmDialog();
	}
}
