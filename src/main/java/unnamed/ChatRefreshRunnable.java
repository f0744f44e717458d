/*
 * Handles the message list's load-more state. If loading is allowed, it continues; otherwise it
 * stops the load-more spinner and shows the empty image when no messages exist.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatRefreshRunnable implements Runnable {
        final ChatActivity activity;

        public ChatRefreshRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Nothing happens unless the list is currently in its load-more state.
            if (ChatActivity.getMessageList(activity).isLoadingMore()) {
                if (ChatActivity.getMessageList(activity).getEnableLoadMore()) {
                    // The offset is set before onLoadMore so that call sees the current adapter
                    // count. For example, with 20 shown messages the offset becomes 20.
                    ChatActivity.setMessageOffset(activity,ChatActivity.getMessageAdapter(activity).getCount());
                    activity.onLoadMore();
                } else {
                    ChatActivity.getMessageList(activity).finishLoadMore();
                    if (ChatActivity.getMessageAdapter(activity).getCount() == 0) {
                        ChatActivity.showEmptyImage(activity);
                    }
                }
            }
        }
    }
