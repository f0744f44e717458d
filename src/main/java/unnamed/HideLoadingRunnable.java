/*
 * Stops the emotion list's refresh spinner and passes VISIBLE then GONE to applyVisibilities. The
 * list listener posts it once the page counter reaches 2.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class HideLoadingRunnable implements Runnable {
    final EmotionListResponseListener owner;

    HideLoadingRunnable(EmotionListResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EmotionActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionActivity.applyVisibilities(owner.activity, View.VISIBLE, View.GONE);
    }
}
