/*
 * Moves the message list to its end twice, using the adapter count (for example, 30 for 30
 * messages). setSelection jumps there at once and smoothScrollToPosition animates to the same
 * place. Then the playing audio item is released.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ScrollToBottomRunnable implements Runnable
{
    final ChatActivity activity;
    
    public ScrollToBottomRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ChatActivity.getMessageList(this.activity).setSelection(ChatActivity.getMessageAdapter(this.activity).getCount());
        ChatActivity.getMessageList(this.activity).smoothScrollToPosition(ChatActivity.getMessageAdapter(this.activity).getCount());
        ChatActivity.getMessageList(this.activity).releasePlayingHolder();
    }
}
