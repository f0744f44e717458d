/*
 * Runs on the UI thread after the preview reply is parsed. It fills the preview activity with the
 * merged emoticon detail, then makes the item layout and its divider visible.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;

class ShowDetailRunnable implements Runnable {
    final EmoticonPreviewResponseListener listener;
    final EmotionDetail detail;

    ShowDetailRunnable(EmoticonPreviewResponseListener listener, EmotionDetail detail) {
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public void run() {
        EmoticonPreviewActivity.showDetailFor(listener.activity, detail);
        EmoticonPreviewActivity.getItemLayout(listener.activity).setVisibility(View.VISIBLE);
        EmoticonPreviewActivity.getDividerView(listener.activity).setVisibility(View.VISIBLE);
    }
}
