/*
 * Hides the refresh spinner of the upload screen; as a Runnable it can be posted to run later.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonUploadActivity;

public class StopRefreshRunnable implements Runnable {
    final EmoticonUploadActivity activity;

    public StopRefreshRunnable(EmoticonUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmoticonUploadActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
