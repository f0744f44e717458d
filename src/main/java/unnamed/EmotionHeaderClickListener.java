/*
 * Opens the share list screen when a sticky list header is tapped. It passes a LIST_TYPE extra
 * chosen from the header id and from whether hot details are loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;
import com.selravik.wheetalk.widget.sections.StickyListHeadersListView;

public class EmotionHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
    final EmotionActivity activity;


    public EmotionHeaderClickListener(EmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

        Intent intent = new Intent();
        // With hot details present the type is headerId + 1, e.g. header 0 gives 1 and header 1
        // gives 2. With none loaded it is 2. The long result is cast to int.
        intent.putExtra("LIST_TYPE",
                (int) (EmotionActivity.getHotDetails(activity) != null && EmotionActivity.getHotDetails(activity).size() > 0 ? 1L + headerId : 2L));

        intent.setClass(activity, EmotionShareListActivity.class);
        activity.startActivity(intent);
    }
}
