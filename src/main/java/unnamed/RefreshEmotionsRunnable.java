/*
 * Starts a refresh without a pull gesture: turns the spinner on, resets the page to 0 and sends
 * the same group and hot-detail requests as EmotionSwipeRefreshListener.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class RefreshEmotionsRunnable implements Runnable {
    final EmotionActivity activity;


    public RefreshEmotionsRunnable(EmotionActivity activity) {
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
