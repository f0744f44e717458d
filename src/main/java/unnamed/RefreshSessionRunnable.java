package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Ends the list view's refresh indicator.
 */
public class RefreshSessionRunnable implements Runnable {
    final GroupChatActivity activity;

    public RefreshSessionRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupChatActivity.getMessageList(this.activity).finishLoadMore();
    }
}
