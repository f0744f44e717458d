/*
 * Hands the parsed other_groups emotions to the detail activity's list adapter on the UI thread.
 * By then they are already saved and carry the main group's author.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

import java.util.ArrayList;

class DetailOtherGroupsRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;
    final ArrayList list;


    DetailOtherGroupsRunnable(EmotionDetailGroupResponseListener owner, final ArrayList list) {
        this.owner = owner;
        this.list = list;
    }


    @Override
    public void run() {
        EmotionDetailActivity.getListAdapter(owner.activity).setEmotions(list);
    }
}
