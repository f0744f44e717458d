/*
 * Shows the refresh spinner, then requests the detail for the activity's stored emotion id. The
 * run body is the same as EmotionDetailRefreshRunnable's.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

public class EmotionDetailLoadRunnable implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailLoadRunnable(EmotionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getRefreshLayout(activity).setRefreshing(true);
        EmotionDetailActivity.requestDetail(activity, EmotionDetailActivity.getEmotionId(activity));
    }
}
