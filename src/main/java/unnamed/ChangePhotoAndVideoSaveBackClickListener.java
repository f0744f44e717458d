/*
 * Closes the photo-and-video saving screen when its back control is tapped, by finishing the
 * activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangePhotoAndVideoSaveBackClickListener implements View.OnClickListener {
    final ChangePhotoAndVideoSaveActivity activity;

    public ChangePhotoAndVideoSaveBackClickListener(final ChangePhotoAndVideoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
