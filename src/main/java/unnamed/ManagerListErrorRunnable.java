/*
 * After a failed group request, stops the refresh spinner, calls setLoading with false and passes
 * GONE then VISIBLE to applyVisibilities, like EmotionListErrorRunnable.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class ManagerListErrorRunnable implements Runnable {
    final EmotionGroupErrorListener owner;


    ManagerListErrorRunnable(EmotionGroupErrorListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionActivity.setLoading(owner.activity, false);
        EmotionActivity.applyVisibilities(owner.activity, View.GONE, View.VISIBLE);
    }
}
