/*
 * When run, shows the soft keyboard for the broadcast chat activity's edit text. It keeps a
 * reference to the activity, so it can be posted to run later.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BroadcastShowEditKeyboardTask implements Runnable {
    final BroadcastChatActivity host;

    public BroadcastShowEditKeyboardTask(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        // The view is fetched through the activity's static accessor each time the task runs.
        BroadcastChatInputBoard.showSoftInput(BroadcastChatActivity.getInputEditText(this.host));
    }
}
