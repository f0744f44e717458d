/*
 * Turns the activity's scroll listener back on and refreshes it. The null check skips both steps
 * when no listener is set.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatScrollRefreshRunnable implements Runnable
{
    final ChatActivity activity;
    
    public ChatScrollRefreshRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (ChatActivity.getScrollListener(this.activity) != null) {
            ChatActivity.getScrollListener(this.activity).setEnabled(true);
            ChatActivity.getScrollListener(this.activity).refresh();
        }
    }
}
