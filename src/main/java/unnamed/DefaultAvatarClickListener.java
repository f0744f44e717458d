/*
 * Avatar menu entry that has the activity request a default avatar instead of opening a picker;
 * like the album and camera entries, the activity is the only state it keeps.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class DefaultAvatarClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public DefaultAvatarClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	/**
	 * Reported as the DEFAULT source; the popup closes only after requestDefaultAvatar returns.
	 */
	@Override
	public void onClick(View v) {
		AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.DEFAULT);
		AnonymitySettingActivity.requestDefaultAvatar(activity);
		AnonymitySettingActivity.getAvatarPopup(activity).dismiss();
	}
}
