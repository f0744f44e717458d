/*
 * Hides the detail activity's share list and share description views. The detail listener posts it
 * when a response has no other_groups array or an empty one, instead of filling the list.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

class DetailHideSectionsRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;


    DetailHideSectionsRunnable(EmotionDetailGroupResponseListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getShareInfoList(owner.activity).setVisibility(View.GONE);
        EmotionDetailActivity.getShareDesView(owner.activity).setVisibility(View.GONE);
    }
}
