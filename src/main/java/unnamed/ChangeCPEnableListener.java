/*
 * Click handler that switches the CP setting on and sends the change to the server.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

public class ChangeCPEnableListener implements View.OnClickListener {

	final ChangeCPActivity activity;

	public ChangeCPEnableListener(ChangeCPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the close icon is shown, so a tap when the setting is already on sends
		// nothing. The flag is set before the flag value is computed and submitted.
		if (ChangeCPActivity.getCloseIcon(activity).isShown()) {
			ChangeCPActivity.setCpOpen(activity, true);

			ChangeCPActivity.submitCpChange(activity,
					Integer.toString(AccountManager.toFlagValue(ChangeCPActivity.isCpOpen(activity))));
		}
	}
}
