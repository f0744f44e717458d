/*
 * Click handler for the anonymous chat switch. When the stored switch is already OPEN_ANONYMOUS,
 * it only opens the activity's delete-session dialog. Otherwise it checks the switch, stores
 * OPEN_ANONYMOUS locally and through the privacy save, and finishes the activity with a true
 * result.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

public class AnonymitySettingSwitchListener implements android.view.View.OnClickListener {

	final AnonymitySettingActivity activity;
	public AnonymitySettingSwitchListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View view) {
		if (SettingEntity.getAnonymitySwitch() == AnonymityConstants.OPEN_ANONYMOUS) {
			AnonymitySettingActivity.showDeleteSessionDialog(activity);
		} else {
			AnonymitySettingActivity.getChatModeSwitch(activity).setChecked(true);
			AnonymitySettingActivity.setAnonymitySwitchOpen(activity, true);
			SettingEntity.saveAnonymitySwitch(AnonymityConstants.OPEN_ANONYMOUS);
			AnonymitySettingActivity.savePrivacySetting(activity, AnonymityConstants.OPEN_ANONYMOUS);
			activity.finishWithResult(true);
		}
	}

}
