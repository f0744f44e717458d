/*
 * Asks the emotion activity to refresh its adapter from its data, after the group listener has
 * stored the newly parsed groups.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class EmotionGroupListUpdateRunnable implements Runnable {
    final EmotionGroupResponseListener owner;


    EmotionGroupListUpdateRunnable(EmotionGroupResponseListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        EmotionActivity.updateAdapterFromActivity(owner.activity);
    }
}
