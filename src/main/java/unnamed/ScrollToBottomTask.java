/*
 * Moves the group message list to its end, then releases the playing holder.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

public class ScrollToBottomTask implements Runnable {

    final GroupChatActivity activity;

    public ScrollToBottomTask(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupChatActivity.getMessageList(this.activity).setSelection(GroupChatActivity.getMessageAdapter(this.activity).getCount());
        // Jumps first, then smooth-scrolls to the last index, count minus 1. With 20 messages that
        // is position 19.
        GroupChatActivity.getMessageList(this.activity).smoothScrollToPosition(
                GroupChatActivity.getMessageAdapter(this.activity).getCount() - 1);
        GroupChatActivity.getMessageList(this.activity).releasePlayingHolder();
    }

}
