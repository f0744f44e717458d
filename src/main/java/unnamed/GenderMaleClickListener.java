/*
 * Selects the male target: it resets the button the activity reports as selected, highlights the
 * boy button, stores "m" as the expected gender and saves the setting as JSON.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class GenderMaleClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public GenderMaleClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View view) {
		AnonymitySettingActivity.resetTargetButton(activity, AnonymitySettingActivity.getSelectedTargetButton(activity));
		AnonymitySettingActivity.highlightTargetButton(activity, AnonymitySettingActivity.getBoyButton(activity));
		AnonymitySettingActivity.getSetting(activity).setGenderExpected("m");
		// The whole setting object is serialized again, not only the gender, so any other unsaved
		// change in it is written too.
		HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
	}
}
