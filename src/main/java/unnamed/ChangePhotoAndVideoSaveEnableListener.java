/*
 * Turns local saving of photos and videos on when the on option is tapped. It acts only while the
 * unsaved indicator is visible. It then swaps the two indicators, stores true in the account
 * settings and shows a success result.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangePhotoAndVideoSaveEnableListener implements View.OnClickListener {
    final ChangePhotoAndVideoSaveActivity activity;

    public ChangePhotoAndVideoSaveEnableListener(final ChangePhotoAndVideoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This guard turns a repeat tap into a no-op; isShown is also false if an ancestor view is
        // hidden.
        if (ChangePhotoAndVideoSaveActivity.getUnsaveLocalImageView(activity).isShown()) {
            ChangePhotoAndVideoSaveActivity.getSaveLocalImageView(activity).setVisibility(View.VISIBLE);
            ChangePhotoAndVideoSaveActivity.getUnsaveLocalImageView(activity).setVisibility(View.INVISIBLE);
            AccountManager.getInstance().setPhotoVideoSave(true);
            ChangePhotoAndVideoSaveActivity.showResult(activity, true, R.string.settings_change_success);
        }
    }
}
