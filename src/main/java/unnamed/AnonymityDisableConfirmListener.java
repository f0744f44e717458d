/*
 * Confirm handler that turns the anonymous switch off: it closes the dialog and unchecks the chat
 * mode switch. It stores STATUS_UNSET both locally and through the activity's privacy save, then
 * finishes the activity with a false result.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

public class AnonymityDisableConfirmListener implements android.view.View.OnClickListener {

	final AnonymitySettingActivity activity;
	final CommonDialog dialog;
	public AnonymityDisableConfirmListener(AnonymitySettingActivity activity, CommonDialog dialog) { this.activity = activity; this.dialog = dialog;}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AnonymitySettingActivity.getChatModeSwitch(activity).setChecked(false);
		SettingEntity.saveAnonymitySwitch(AnonymityConstants.STATUS_UNSET);
		AnonymitySettingActivity.savePrivacySetting(activity, AnonymityConstants.STATUS_UNSET);
		activity.finishWithResult(false);
	}

}
