package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Runs only while the list is refreshing.
 */
public class ListRefreshRunnable implements Runnable {
    final GroupChatActivity activity;

    public ListRefreshRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (GroupChatActivity.getMessageList(this.activity).isLoadingMore()) {
            if (GroupChatActivity.getMessageList(this.activity).getEnableLoadMore()) {
                // The adapter count is saved before more messages are loaded.
                GroupChatActivity.setMessageOffset(this.activity, GroupChatActivity.getMessageAdapter(this.activity).getCount());
                this.activity.onLoadMore();
            } else {
                GroupChatActivity.getMessageList(this.activity).finishLoadMore();
                // With no more history, loading stops and the empty view appears only if nothing
                // is listed.
                if (GroupChatActivity.getMessageAdapter(this.activity).getCount() == 0) {
                    GroupChatActivity.showEmptyImage(this.activity);
                }
            }
        }

    }
}
