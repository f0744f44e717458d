package unnamed;

import android.view.View;

/**
 * Closes the image dialog when its close icon is clicked.
 */
class CloseClickListener5 extends ThrottledClickListener {

    final ImageDialog dialog;

    CloseClickListener5(ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.dismiss();
    }

}
