/*
 * After a failed list request, stops the refresh spinner, calls setLoading with false and passes
 * GONE then VISIBLE to applyVisibilities. HideLoadingRunnable passes them in the opposite order.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class EmotionListErrorRunnable implements Runnable {
    final EmotionListErrorListener owner;

    EmotionListErrorRunnable(EmotionListErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EmotionActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionActivity.setLoading(owner.activity, false);
        EmotionActivity.applyVisibilities(owner.activity, View.GONE, View.VISIBLE);
    }
}
