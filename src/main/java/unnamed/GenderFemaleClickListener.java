/*
 * Selects the female target: it resets the button the activity reports as selected, highlights the
 * girl button, stores "f" as the expected gender and saves the whole setting as JSON in
 * preferences.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class GenderFemaleClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public GenderFemaleClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		AnonymitySettingActivity.resetTargetButton(activity, AnonymitySettingActivity.getSelectedTargetButton(activity));
		AnonymitySettingActivity.highlightTargetButton(activity, AnonymitySettingActivity.getGirlButton(activity));
		// The male and neutral handlers store "m" and "n" in the same field.
		AnonymitySettingActivity.getSetting(activity).setGenderExpected("f");
		HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
	}
}
