/*
 * Selects the no-limit target: it resets the button the activity reports as selected, highlights
 * the no-limit button, stores "n" as the expected gender and saves the setting as JSON.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class GenderNeutralClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public GenderNeutralClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		AnonymitySettingActivity.resetTargetButton(activity, AnonymitySettingActivity.getSelectedTargetButton(activity));
		AnonymitySettingActivity.highlightTargetButton(activity, AnonymitySettingActivity.getNoLimitButton(activity));
		AnonymitySettingActivity.getSetting(activity).setGenderExpected("n");
		// The whole setting object is serialized, so any other unsaved change in it is written
		// too.
		HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
	}

}
