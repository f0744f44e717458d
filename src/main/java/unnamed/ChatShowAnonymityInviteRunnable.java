/*
 * Opens the anonymity invite dialog on the given activity when run, so the step can be posted to a
 * handler or delayed.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatShowAnonymityInviteRunnable implements Runnable
{
    final ChatActivity activity;
    
    public ChatShowAnonymityInviteRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ChatActivity.openAnonymityInviteDialog(this.activity);
    }
}
