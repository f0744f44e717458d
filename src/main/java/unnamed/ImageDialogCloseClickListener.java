/*
 * Throttled click listener that dismisses the ImageDialog it was built with; ImageDialog attaches
 * it to its close image.
 */
package unnamed;

import android.view.View;

class ImageDialogCloseClickListener extends ThrottledClickListener {

    final ImageDialog dialog;

    ImageDialogCloseClickListener(ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.dismiss();
    }

}
