/*
 * Click listener that confirms a crop. It saves the cropped image, stores the returned path on the
 * activity, and finishes it with RESULT_OK and that path under the "clip_path" extra. If any step
 * throws, it shows the error_crop_avatar toast and cancels the crop instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.CropImageActivity;

public class CropConfirmListener implements View.OnClickListener {

    final CropImageActivity activity;

    public CropConfirmListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            CropImageActivity.setClipPath(activity, CropImageActivity.saveCroppedImage(activity));
            Intent intent = new Intent();
            intent.putExtra("clip_path", CropImageActivity.getClipPath(activity));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception e) {
            CropImageActivity.showToast(
                    activity,
                    CropImageActivity.getContext(activity),
                    R.string.error_crop_avatar, Toast.LENGTH_SHORT);
            CropImageActivity.cancelCrop(activity);
        }
    }
}
