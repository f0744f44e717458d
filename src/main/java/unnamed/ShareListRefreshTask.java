/*
 * Shows the refresh spinner without a pull gesture, then reloads the activity's first page. The
 * spinner is turned on first, so it is already visible while the reload begins.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListRefreshTask implements Runnable {
    final EmotionShareListActivity activity;

    public ShareListRefreshTask(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionShareListActivity.getRefreshLayout(this.activity).setRefreshing(true);
        EmotionShareListActivity.reloadFirstPage(this.activity);
    }
}
