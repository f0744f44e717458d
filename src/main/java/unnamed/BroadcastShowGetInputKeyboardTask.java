/*
 * When run, shows the soft keyboard for the broadcast chat activity's get-input view. It mirrors
 * the edit-text task and differs only in the view it targets.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BroadcastShowGetInputKeyboardTask implements Runnable {
    final BroadcastChatActivity host;

    public BroadcastShowGetInputKeyboardTask(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        // The target view is looked up when the task runs, not when it is built.
        BroadcastChatInputBoard.showSoftInput(BroadcastChatActivity.getGetInputView(this.host));
    }
}
