/*
 * Starts forwarding the message shown in MediaPlayerActivity. On click it reports the forward
 * through AnalyticsReporter, closes the popup menu, and opens ChooseFriendToFarwardActivity with
 * the message attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.base.activity.ChooseFriendToFarwardActivity;
import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;

public class ForwardMediaClickListener implements View.OnClickListener {

    public ForwardMediaClickListener(MediaPlayerActivity activity, MorePopupWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final MediaPlayerActivity activity;
    final MorePopupWindow dialog;

    @Override
    public void onClick(View view) {
        AnalyticsReporter.reportForwardClick(MediaPlayerActivity.getMessage(activity));
        dialog.dismiss();
        Intent forward = new Intent(activity, ChooseFriendToFarwardActivity.class);
        // The chooser activity must read the message back under this same extra key.
        forward.putExtra("message_msg_entity", MediaPlayerActivity.getMessage(activity));
        activity.startActivity(forward);
    }
}
