/*
 * Turns local saving of photos and videos off when the off option is tapped. It acts only while
 * the saved indicator is visible. It then swaps the two indicators, stores false in the account
 * settings and shows a success result.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangePhotoAndVideoSaveDisableListener implements View.OnClickListener {
    final ChangePhotoAndVideoSaveActivity activity;

    public ChangePhotoAndVideoSaveDisableListener(final ChangePhotoAndVideoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This guard turns a repeat tap into a no-op, so the setting is not written again and the
        // result is not shown twice.
        if (ChangePhotoAndVideoSaveActivity.getSaveLocalImageView(activity).isShown()) {
            ChangePhotoAndVideoSaveActivity.getSaveLocalImageView(activity).setVisibility(View.INVISIBLE);
            ChangePhotoAndVideoSaveActivity.getUnsaveLocalImageView(activity).setVisibility(View.VISIBLE);
            AccountManager.getInstance().setPhotoVideoSave(false);
            ChangePhotoAndVideoSaveActivity.showResult(activity, true, R.string.settings_change_success);
        }
    }
}
