/*
 * Holds one message reference captured at construction and, when run, hands that same object to
 * the chat's message adapter to update.
 */
package unnamed;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatUpdateMessageTask implements Runnable {
        final ChatActivity activity;
        final MessageEntity message;

        public ChatUpdateMessageTask(ChatActivity activity,MessageEntity message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void run() {
            ChatActivity.getMessageAdapter(activity).updateMessage(message);
        }
    }
