/*
 * Fills the detail activity with one parsed emoticon group; EmotionDetailGroupResponseListener
 * posts it to the UI thread once parsing is done. It shows the detail, hooks touch handling onto
 * the info grid, loads the grid adapter with the group's emoticons, scrolls back to the top and
 * sets the announce view's visibility.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;

class DetailBindRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;
    final EmotionDetail detail;
    final Emotion emotion;


    DetailBindRunnable(EmotionDetailGroupResponseListener owner, EmotionDetail detail, Emotion emotion) {
        this.owner = owner;
        this.detail = detail;
        this.emotion = emotion;
    }


    @Override
    public void run() {
        EmotionDetailActivity.showDetailFor(owner.activity, detail);
        EmotionDetailActivity.bindGridTouch(owner.activity, EmotionDetailActivity.getInfoGrid(owner.activity), detail);
        EmotionDetailActivity.getGridAdapter(owner.activity).setItems(detail.getEmoticons().toArray());
        EmotionDetailActivity.getScrollView(owner.activity).scrollTo(0, 0);
        // Origin 0 shows the announce view; any other origin hides it.
        if (emotion.getOrigin() == 0) {
            EmotionDetailActivity.getAnnounceView(owner.activity).setVisibility(View.VISIBLE);
        } else {
            EmotionDetailActivity.getAnnounceView(owner.activity).setVisibility(View.GONE);
        }
    }
}
