/*
 * Tells the emotion activity's adapter to update the download state for the emoticon id carried by
 * a load request event, on whatever thread runs it.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class EmotionDownloadStateRunnable implements Runnable {
    final EmotionActivity activity;

    final EmoticonManager.EmoticonLoadRequest event;

    public EmotionDownloadStateRunnable(EmotionActivity activity, EmoticonManager.EmoticonLoadRequest event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        EmotionActivity.getAdapter(activity).updateDownloadState(event.getEmoticonId());
    }
}
