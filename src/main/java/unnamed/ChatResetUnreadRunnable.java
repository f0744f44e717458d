/*
 * Resets the chat's unread count when run, unless the friend has quit the anonymity chat, in which
 * case the count is left as it is.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatResetUnreadRunnable implements Runnable {
        final ChatActivity activity;

        public ChatResetUnreadRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!ChatActivity.isFriendQuitAnonymity(activity)) {
                ChatActivity.resetUnreadCount(activity);
            }
        }
    }
