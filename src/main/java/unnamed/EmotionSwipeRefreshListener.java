/*
 * On a pull to refresh, resets the page to 0 and requests the emotion groups and the hot details
 * again. The response listeners hide loading once the counter is back at 2.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class EmotionSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmotionActivity activity;

    public EmotionSwipeRefreshListener(EmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        EmotionActivity.setPage(activity, 0);
        EmotionActivity.requestEmotions(activity, 0, 6, 0, 1);
        EmotionActivity.requestHotDetails(activity, 0, 6, 0);
    }
}
