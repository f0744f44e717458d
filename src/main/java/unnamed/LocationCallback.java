/*
 * Observer registered when location is turned on. Each update is kept as the activity's pending
 * task and copied into the common coordinates; a clear callback switches location off on the UI
 * thread.
 */
package unnamed;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class LocationCallback implements NearbyListener {
	final LocationToggleListener listener;
	LocationCallback(LocationToggleListener listener) { this.listener = listener;}
	
	@Override
	public void onUpdate(LocateResult result) {
		AnonymitySettingActivity.setPendingTask(listener.activity, result);
		// A latitude equal to Double.MIN_VALUE, the value LocationToggleListener stores when
		// location is turned off, is treated as a failed fix. The switch and the setting go off,
		// the setting is saved and the location error is shown.
		if (AnonymitySettingActivity.getPendingTask(listener.activity) != null
				&& Double.compare(Double.MIN_VALUE, AnonymitySettingActivity.getPendingTask(listener.activity).getLatitude()) == 0) {
			AnonymitySettingActivity.getLocationSwitch(listener.activity).setChecked(false);
			AnonymitySettingActivity.getSetting(listener.activity).setLocation(0);
			HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(listener.activity)));
			AnonymitySettingActivity.showLocationError(listener.activity);
		}
		
		HighChatPreferences.setCommonLatitude(result.getLatitude());
		HighChatPreferences.setCommonLongitude(result.getLongitude());
	}

	@Override
	public void onCleared() {
		listener.activity.runOnUiThread(new LocationFailRunnable(this));
	}
}
