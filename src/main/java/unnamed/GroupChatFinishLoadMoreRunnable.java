package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Ends the list view's refresh indicator.
 */
public class GroupChatFinishLoadMoreRunnable implements Runnable {
    final GroupChatActivity activity;

    public GroupChatFinishLoadMoreRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupChatActivity.getMessageList(this.activity).finishLoadMore();
    }
}
