/*
 * Handles the album entry of the avatar menu: it reports the album source to analytics, has the
 * activity open the album, then closes the avatar popup.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AlbumPickClickListener implements View.OnClickListener {
	final AnonymitySettingActivity activity;
	public AlbumPickClickListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.ALBUM);
		AnonymitySettingActivity.openAlbum(activity);
		AnonymitySettingActivity.getAvatarPopup(activity).dismiss();
	}
}
