package unnamed;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

import java.util.List;

/**
 * Sends read acks for the pending messages and then empties the list.
 */
public class ClearMessagesRunnable implements Runnable {
    final GroupChatActivity activity;

    public ClearMessagesRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (MessageEntity entity : (List<MessageEntity>) GroupChatActivity.getPendingMessages(this.activity)) {
            MessageHelper.ackRead(entity);
        }

        // The list is cleared after the loop. Clearing it while iterating would throw
        // ConcurrentModificationException.
        GroupChatActivity.getPendingMessages(this.activity).clear();
    }
}
