/*
 * Ends the loading state after a failed detail request: stops the refresh spinner, calls
 * setLoading with false and passes GONE then VISIBLE to applyVisibilities. The success path passes
 * them in the reverse order, VISIBLE then GONE.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

class EmotionDetailErrorRunnable implements Runnable {
    final EmotionDetailErrorListener owner;


    EmotionDetailErrorRunnable(EmotionDetailErrorListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionDetailActivity.setLoading(owner.activity, false);
        EmotionDetailActivity.applyVisibilities(owner.activity, View.GONE, View.VISIBLE);
    }
}
