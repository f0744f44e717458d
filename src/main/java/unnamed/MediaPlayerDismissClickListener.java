/*
 * Closes the MorePopupWindow on click; the stored MediaPlayerActivity is not used by the handler.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;

public class MediaPlayerDismissClickListener implements View.OnClickListener {

    public MediaPlayerDismissClickListener(MediaPlayerActivity activity, MorePopupWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final MediaPlayerActivity activity;
    final MorePopupWindow dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
