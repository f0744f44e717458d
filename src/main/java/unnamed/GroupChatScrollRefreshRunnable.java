package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Marks the history loader finished and notifies it. Does nothing when there is no loader.
 */
public class GroupChatScrollRefreshRunnable implements Runnable {
    final GroupChatActivity activity;

    public GroupChatScrollRefreshRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (GroupChatActivity.getScrollListener(this.activity) != null) {
            GroupChatActivity.getScrollListener(this.activity).setEnabled(true);
            GroupChatActivity.getScrollListener(this.activity).refresh();
        }

    }
}
