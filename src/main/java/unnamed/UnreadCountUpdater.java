package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Updates the unread tip for other sessions.
 */
public class UnreadCountUpdater implements Runnable {
    final GroupChatActivity activity;

    public UnreadCountUpdater(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int unreadCount = IMSessionManager.instance().getOtherUnreadCount(GroupChatActivity.getSessionKey(this.activity));
        // For example, 5 shows "5", 150 is capped as "99+", and 0 or a negative count shows the
        // default text.
        if (unreadCount > 0 && unreadCount < 100) {
            GroupChatActivity.getTipBarText(this.activity).setText(this.activity.getString(R.string.chat_top_bar_tip, new Object[]{Integer.valueOf(unreadCount)}));
        } else if (unreadCount >= 100) {
            GroupChatActivity.getTipBarText(this.activity).setText(this.activity.getString(R.string.chat_top_bar_tip, new Object[]{"99+"}));
        } else {
            GroupChatActivity.getTipBarText(this.activity).setText(this.activity.getString(R.string.default_text));
        }

    }
}
