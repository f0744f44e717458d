/*
 * Fills the chat's top tip bar with the session manager's unread count for other sessions. The
 * count is shown as a number, capped as "99+", or replaced by default text.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class UnreadTipRunnable implements Runnable {
        final ChatActivity activity;

        public UnreadTipRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            int unreadCount = IMSessionManager.instance().getOtherUnreadCount(ChatActivity.getSessionKey(activity));
            // 1 to 99 are shown as the number; for example, 42 gives 42. 100 or more gives "99+",
            // as in 250. Zero or negative counts fall through to the default text.
            if (unreadCount > 0 && unreadCount < 100) {
                ChatActivity.getTipBarText(activity).setText(activity.getString(R.string.chat_top_bar_tip, unreadCount));
            } else if (unreadCount >= 100) {
                ChatActivity.getTipBarText(activity).setText(activity.getString(R.string.chat_top_bar_tip, "99+"));
            } else {
                ChatActivity.getTipBarText(activity).setText(activity.getString(R.string.default_text));
            }
        }
    }
