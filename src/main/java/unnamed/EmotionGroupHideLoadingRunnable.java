/*
 * Stops the emotion list's refresh spinner and passes VISIBLE then GONE to applyVisibilities. The
 * group listener posts it only once the page counter is 2 or more.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class EmotionGroupHideLoadingRunnable implements Runnable {
    final EmotionGroupResponseListener owner;

    EmotionGroupHideLoadingRunnable(EmotionGroupResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EmotionActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionActivity.applyVisibilities(owner.activity, View.VISIBLE, View.GONE);
    }
}
