/*
 * Has the emotion activity refresh its adapter from its data once the list listener has rebuilt
 * the hot details.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class EmotionListUpdateRunnable implements Runnable {
    final EmotionListResponseListener owner;

    EmotionListUpdateRunnable(EmotionListResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EmotionActivity.updateAdapterFromActivity(owner.activity);
    }
}
