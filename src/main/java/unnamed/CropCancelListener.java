/*
 * Click listener that cancels cropping in the given CropImageActivity through its static
 * cancelCrop helper.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.CropImageActivity;

public class CropCancelListener implements View.OnClickListener {

    final CropImageActivity activity;

    public CropCancelListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CropImageActivity.cancelCrop(activity);
    }
}
