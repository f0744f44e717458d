/*
 * Starts a full reload of the emoticon list. It shows the refresh spinner, resets paging to page
 * 0, and requests both the emoticon list and the hot details again.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class StartRefreshRunnable implements Runnable {
    final EmotionActivity activity;

    public StartRefreshRunnable(EmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionActivity.getRefreshLayout(activity).setRefreshing(true);
        EmotionActivity.setPage(activity, 0);
        EmotionActivity.requestEmotions(activity, 0, 6, 0, 1);
        EmotionActivity.requestHotDetails(activity, 0, 6, 0);
    }
}
