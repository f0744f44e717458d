/*
 * Stops the share list's refresh spinner and passes VISIBLE (0) then GONE (8) to
 * applyVisibilities, the reverse of the values the error paths pass.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListStopRefreshTask implements Runnable {
    final EmotionShareListActivity activity;

    public ShareListStopRefreshTask(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionShareListActivity.getRefreshLayout(this.activity).setRefreshing(false);
        EmotionShareListActivity.applyVisibilities(this.activity, 0, 8);
    }
}
