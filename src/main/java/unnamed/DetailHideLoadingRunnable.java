/*
 * Stops the detail activity's refresh spinner and passes VISIBLE then GONE to applyVisibilities.
 * Every detail parse posts it first, before the JSON is read.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

class DetailHideLoadingRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;


    DetailHideLoadingRunnable(EmotionDetailGroupResponseListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getRefreshLayout(owner.activity).setRefreshing(false);
        EmotionDetailActivity.applyVisibilities(owner.activity, View.VISIBLE, View.GONE);
    }
}
