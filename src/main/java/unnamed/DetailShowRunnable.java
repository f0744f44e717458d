/*
 * Makes the detail activity's content layout visible. It is posted as soon as a detail response is
 * found to have a data object, before the rest is parsed.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

class DetailShowRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;


    DetailShowRunnable(EmotionDetailGroupResponseListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getContentLayout(owner.activity).setVisibility(View.VISIBLE);
    }
}
