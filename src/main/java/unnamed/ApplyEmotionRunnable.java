package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

/**
 * Redraws only the adapter entry whose id the load request carries, not the whole list.
 */
public class ApplyEmotionRunnable implements Runnable {
    final EmotionActivity activity;

    final EmoticonManager.EmoticonLoadRequest event;

    public ApplyEmotionRunnable(EmotionActivity activity, EmoticonManager.EmoticonLoadRequest event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        EmotionActivity.getAdapter(activity).updateDownloadState(event.getEmoticonId());
    }
}
