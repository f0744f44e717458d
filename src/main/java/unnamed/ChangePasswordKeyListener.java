/*
 * Key listener for the change-password loading dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordKeyListener implements DialogInterface.OnKeyListener {

	final ChangePasswordActivity activity;
	final Object requestTag;

	public ChangePasswordKeyListener(ChangePasswordActivity activity, Object requestTag) {
		this.activity = activity;
		this.requestTag = requestTag;
	}

	// Back key cancels the pending request
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AccountManager.getInstance().cancelRequests(requestTag);

			// The dialog is closed after the requests are cancelled, so nothing stays on screen
			// waiting.
			ChangePasswordActivity.dismissLoadingDialog(activity);
		}

		// Returns false so the dialog still does its own back-key handling. Keys other than back
		// do nothing here.
		return false;
	}
}
