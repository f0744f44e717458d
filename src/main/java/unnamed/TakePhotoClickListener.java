/*
 * Camera entry of the avatar menu: it reports TAKE_PHOTO to analytics, has the activity start
 * taking an avatar photo, then closes the avatar popup.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class TakePhotoClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public TakePhotoClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.TAKE_PHOTO);
		AnonymitySettingActivity.openTakeAvatar(activity);
		AnonymitySettingActivity.getAvatarPopup(activity).dismiss();
	}
}
