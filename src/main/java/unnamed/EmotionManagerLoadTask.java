/*
 * Loads every stored emotion from the EmotionDbManager singleton and stores the list on the
 * manager activity. It then hands the stored list to the activity's adapter, whose setItems
 * redraws. The cast needs queryAllEmotions to return an ArrayList.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionManagerActivity;

import java.util.ArrayList;

public class EmotionManagerLoadTask implements Runnable {
    final EmotionManagerActivity activity;

    public EmotionManagerLoadTask(EmotionManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList emotions = (ArrayList) EmotionDbManager.getInstance().queryAllEmotions();
        EmotionManagerActivity.setEmotions(this.activity, emotions);
        // The adapter receives the list read back from the activity, so the adapter and the
        // activity share one list instance.
        EmotionManagerActivity.getAdapter(this.activity).setItems(EmotionManagerActivity.getEmotions(this.activity));
    }
}
