package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Scrolls the chat list to the newest message at the bottom.
 */
public class GroupChatPlayVisibleItemRunnable implements Runnable {
    final GroupChatActivity activity;

    public GroupChatPlayVisibleItemRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupChatActivity.getMessageList(this.activity).playVisibleItem((AbsListView) GroupChatActivity.getMessageList(this.activity));
    }
}
