/*
 * Click handler that switches the CP setting off and sends the change to the server.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

public class ChangeCPDisableListener implements View.OnClickListener {

	final ChangeCPActivity activity;

	public ChangeCPDisableListener(ChangeCPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the open icon is shown, so a tap when the setting is already off sends
		// nothing. The flag is set first, so submitCpChange sends the value of
		// AccountManager.toFlagValue(false).
		if (ChangeCPActivity.getOpenIcon(activity).isShown()) {
			ChangeCPActivity.setCpOpen(activity, false);

			ChangeCPActivity.submitCpChange(activity,
					Integer.toString(AccountManager.toFlagValue(ChangeCPActivity.isCpOpen(activity))));
		}
	}
}
