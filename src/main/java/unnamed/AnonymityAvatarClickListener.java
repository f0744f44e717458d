/*
 * Click handler that only asks the activity to show its avatar menu; the activity is the only
 * state it keeps.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AnonymityAvatarClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public AnonymityAvatarClickListener (AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		AnonymitySettingActivity.showAvatarMenu(activity);
	}
}
