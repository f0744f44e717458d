/*
 * Opens the anonymity invite dialog for the listener's activity. sendMessage posts it with a 100
 * ms delay when an invite is pending.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class ChatInviteDialogRunnable implements Runnable
{
    final ChatInputListener listener;
    
    ChatInviteDialogRunnable(final ChatInputListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        ChatActivity.openAnonymityInviteDialog(this.listener.activity);
    }
}
