/*
 * Click listener that finishes the DestroyPictureActivity it was built with, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.base.activity.DestroyPictureActivity;

public class CloseActivityClickListener implements View.OnClickListener {

    public CloseActivityClickListener(DestroyPictureActivity activity) {
        this.activity = activity;
    }

    final DestroyPictureActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
