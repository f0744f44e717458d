/*
 * Posted by ShareListUiErrorListener through runOnUiThread. It passes GONE (8) then VISIBLE (0) to
 * applyVisibilities, stops the refresh spinner and clears the loading flag.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

class ShareListErrorUiTask implements Runnable {
    final ShareListUiErrorListener listener;

    ShareListErrorUiTask(ShareListUiErrorListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        EmotionShareListActivity.applyVisibilities(this.listener.activity, 8, 0);
        EmotionShareListActivity.getRefreshLayout(this.listener.activity).setRefreshing(false);
        EmotionShareListActivity.setLoading(this.listener.activity, false);
    }
}
