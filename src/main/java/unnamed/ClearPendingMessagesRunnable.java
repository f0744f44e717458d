/*
 * Sends a read acknowledgement for each pending message, then empties the pending list so the same
 * messages are not acknowledged again on a later run. Clearing happens after the loop, not during
 * it, because removing from a list inside a for-each loop throws ConcurrentModificationException
 * for standard lists.
 */
package unnamed;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

import java.util.List;

public class ClearPendingMessagesRunnable implements Runnable {
        final ChatActivity activity;

        public ClearPendingMessagesRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            for (MessageEntity message : (List<MessageEntity>) ChatActivity.getPendingMessages(activity)) {
                MessageHelper.ackRead(message);
            }
            ChatActivity.getPendingMessages(activity).clear();
        }
    }
