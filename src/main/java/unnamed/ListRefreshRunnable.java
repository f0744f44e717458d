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
        if (GroupChatActivity.getListView(this.activity).isRefreshing()) {
            if (GroupChatActivity.getListView(this.activity).hasMoreHistory()) {
                // The adapter count is saved before more messages are loaded.
                GroupChatActivity.setPreviousCount(this.activity, GroupChatActivity.getAdapter(this.activity).getCount());
                this.activity.onLoadMore();
            } else {
                GroupChatActivity.getHistoryLoader(this.activity).stopLoading();
                // With no more history, loading stops and the empty view appears only if nothing
                // is listed.
                if (GroupChatActivity.getAdapter(this.activity).getCount() == 0) {
                    GroupChatActivity.showEmptyView(this.activity);
                }
            }
        }

    }
}
