/*
 * When run, asks the chat's message list to play its visible item, passing the list itself cast to
 * AbsListView.
 */
package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatPlayVisibleItemRunnable implements Runnable {
        final ChatActivity activity;

        public ChatPlayVisibleItemRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ChatActivity.getMessageList(activity).playVisibleItem((AbsListView) ChatActivity.getMessageList(activity));
        }
    }
