/*
 * Turns the refresh spinner on, then requests the detail for the activity's emotion id. The
 * success or error runnables later turn the spinner off.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

public class EmotionDetailRefreshRunnable implements Runnable {
    final EmotionDetailActivity activity;


    public EmotionDetailRefreshRunnable(EmotionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getRefreshLayout(activity).setRefreshing(true);
        EmotionDetailActivity.requestDetail(activity, EmotionDetailActivity.getEmotionId(activity));

    }
}
