/*
 * Answers a pull-to-refresh gesture on the share list by writing a debug line and asking the
 * activity to reload its first page through the static reloadFirstPage.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmotionShareListActivity activity;

    public ShareListRefreshListener(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        AppLogger.debug("mDetailSwipeRl:", "onRefresh");
        EmotionShareListActivity.reloadFirstPage(this.activity);
    }
}
