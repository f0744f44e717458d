/*
 * Flips the location option between 1 and 0 and keeps the switch, the setting and the saved JSON
 * in step. Turning it off also overwrites the common coordinates with Double.MIN_VALUE. Turning it
 * on saves first and then registers a LocationCallback, which may switch it back off.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class LocationToggleListener implements android.view.View.OnClickListener {

	final AnonymitySettingActivity activity;
	public LocationToggleListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View view) {
		if (AnonymitySettingActivity.getSetting(activity).getLocation() == 1) {
			AnonymitySettingActivity.getLocationSwitch(activity).setChecked(false);
			AnonymitySettingActivity.getSetting(activity).setLocation(0);
			HighChatPreferences.setCommonLatitude(Double.MIN_VALUE);
			HighChatPreferences.setCommonLongitude(Double.MIN_VALUE);
			HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
		} else {
			AnonymitySettingActivity.getLocationSwitch(activity).setChecked(true);
			AnonymitySettingActivity.getSetting(activity).setLocation(1);
			HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
			
			// If registering throws, the on state just saved is rolled back to 0 and saved again,
			// and the location error is shown.
			try {
				LocateManager.getInstance().registerObserver(new LocationCallback(this));
			} catch (Exception e) {
				AnonymitySettingActivity.getLocationSwitch(activity).setChecked(false);
				AnonymitySettingActivity.getSetting(activity).setLocation(0);
				HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
				AnonymitySettingActivity.showLocationError(activity);
			}
		}
	}
}
