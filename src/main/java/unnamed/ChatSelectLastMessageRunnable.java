/*
 * Jumps the message list to its end by selecting the adapter count. For example, 15 messages
 * select 15. There is no smooth scroll.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatSelectLastMessageRunnable implements Runnable
{
    final ChatActivity activity;
    
    public ChatSelectLastMessageRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ChatActivity.getMessageList(this.activity).setSelection(ChatActivity.getMessageAdapter(this.activity).getCount());
    }
}
