/*
 * Closes the activity's confirm dialog, then opens the system location settings screen through
 * ACTION_LOCATION_SOURCE_SETTINGS, leaving the stored anonymity setting as it is.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class LocationSettingsClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public LocationSettingsClickListener(AnonymitySettingActivity activity) { this.activity = activity;}

	@Override
	public void onClick(View view) {
		activity.dismissConfirmDialog();
		Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(locationIntent);
	}
}
