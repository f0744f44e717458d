/*
 * Requests the detail again for the activity's emotion id on a pull to refresh. The gesture
 * already shows the spinner, so setRefreshing(true) is not called here.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

public class EmotionDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmotionDetailActivity activity;


    public EmotionDetailRefreshListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        EmotionDetailActivity.requestDetail(activity, EmotionDetailActivity.getEmotionId(activity));
    }
}
