/*
 * UI-thread step after a failed avatar upload: it shows the failure with no text, then clears the
 * disk avatar both in storage and in the activity's setting object.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

class ClearAvatarRunnable implements Runnable {
	final AvatarUploadErrorListener listener;
	ClearAvatarRunnable(AvatarUploadErrorListener listener) { this.listener = listener;}
	
	@Override
	public void run() {
		AnonymitySettingActivity.showChangeFailure(listener.activity, (String) null);
		SettingEntity.saveDiskAvatar(null);
		AnonymitySettingActivity.getSetting(listener.activity).setDiskAvatar(null);
	}
}
