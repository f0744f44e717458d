/*
 * Writes the range bar's two pin positions into the activity's setting as the minimum and maximum
 * expected age. It shows them as text and saves the whole setting as JSON in preferences on every
 * change.
 */
package unnamed;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;
import com.selravik.wheetalk.widget.rangebar.RangeBar;

public class AgeRangeChangeListener implements RangeBar.OnRangeChangeListener {
	final AnonymitySettingActivity activity;
	public AgeRangeChangeListener(AnonymitySettingActivity activity) { this.activity = activity;}

	@Override
	public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
		AnonymitySettingActivity.getSetting(activity).setMinAgeExpected(leftPinIndex);
		AnonymitySettingActivity.getSetting(activity).setMaxAgeExpected(rightPinIndex);
		// The pin indexes are stored and shown as ages; for example, pins at 18 and 50 show
		// "18~50+", and pins at 18 and 30 show "18~30".
		AnonymitySettingActivity.getAgeRangeTextView(activity).setText(leftPinIndex + "~" + rightPinIndex + (rightPinIndex >= 50 ? "+" : ""));
		HighChatPreferences.setAnonymitySettingEntity(new Gson().toJson(AnonymitySettingActivity.getSetting(activity)));
	}
}
