/*
 * Passes a fresh emotion list to the share list activity's adapter through updateData. Because
 * sections and details are passed as null, the adapter keeps its banner details, clears its
 * sections and redraws.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

import java.util.List;

public class EmotionListUpdateTask implements Runnable {
    final EmotionShareListActivity activity;
    final List items;

    public EmotionListUpdateTask(EmotionShareListActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        EmotionShareListActivity.getAdapter(this.activity).updateData(this.items, null, null);
    }
}
