package unnamed;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Redraws the sent message. Touches the adapter, so it must run on the UI thread.
 */
public class GroupChatUpdateMessageRunnable implements Runnable {
    final GroupChatActivity activity;
    final GroupMessageEntity entity;

    public GroupChatUpdateMessageRunnable(GroupChatActivity activity, GroupMessageEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        GroupChatActivity.getMessageAdapter(this.activity).updateMessage(this.entity);
    }
}
