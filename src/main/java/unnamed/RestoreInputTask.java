/*
 * Puts the activity's cached input back into the edit field: it enters edit mode, sets the text
 * and places the cursor at its end. length() is called on the cached value, so that value must not
 * be null.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;

public class RestoreInputTask implements Runnable {
    final BroadcastChatActivity host;

    public RestoreInputTask(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        BroadcastChatActivity.getInputBoard(this.host).enterEditMode();
        BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().setText(BroadcastChatActivity.getCachedInput(this.host));
        BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().setSelection(BroadcastChatActivity.getCachedInput(this.host).length());
    }
}
