/*
 * Dismiss listener that reports a CANCEL avatar source to analytics each time the dialog it is
 * attached to closes, whatever closed it.
 */
package unnamed;

import android.content.DialogInterface;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AvatarPopupDismissListener implements DialogInterface.OnDismissListener {
	final AnonymitySettingActivity activity;
	public AvatarPopupDismissListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.CANCEL);
	}
}
