/*
 * UI-thread step for a cleared location observer: it unchecks the location switch, sets location
 * to 0 in the setting, saves the setting as JSON and shows the location error.
 */
package unnamed;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class LocationFailRunnable implements Runnable {
	final LocationCallback listener;
	LocationFailRunnable(LocationCallback listener) { this.listener = listener;}
	
	@Override
	public void run() {
		AnonymitySettingActivity.getLocationSwitch(listener.listener.activity).setChecked(false);
		AnonymitySettingActivity.getSetting(listener.listener.activity).setLocation(0);
		HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(listener.listener.activity)));
		AnonymitySettingActivity.showLocationError(listener.listener.activity);
	}
}
