/*
 * Key listener for the CP loading dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

public class ChangeCPKeyListener implements DialogInterface.OnKeyListener {

	final com.selravik.wheetalk.app.settings.activity.ChangeCPActivity activity;
	final Object requestTag;

	public ChangeCPKeyListener(com.selravik.wheetalk.app.settings.activity.ChangeCPActivity activity,
			Object requestTag) {
		this.activity = activity;
		this.requestTag = requestTag;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The back key cancels every request that AccountManager holds under requestTag, then
		// closes the loading dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AccountManager.getInstance().cancelRequests(requestTag);

			com.selravik.wheetalk.app.settings.activity.ChangeCPActivity.dismissLoadingDialog(activity);
		}

		// Returning false leaves the key unconsumed, so the dialog still does its own back
		// handling. Other keys pass through untouched.
		return false;
	}
}
