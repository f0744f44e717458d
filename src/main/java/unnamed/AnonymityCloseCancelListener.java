/*
 * Cancel handler for a dialog: it closes the dialog and sets the chat mode switch back to checked,
 * without writing any stored setting.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AnonymityCloseCancelListener implements android.view.View.OnClickListener {

	final AnonymitySettingActivity activity;
	final CommonDialog dialog;
	public AnonymityCloseCancelListener(AnonymitySettingActivity activity, CommonDialog dialog) { this.activity = activity; this.dialog = dialog;}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AnonymitySettingActivity.getChatModeSwitch(activity).setChecked(true);
	}
}
