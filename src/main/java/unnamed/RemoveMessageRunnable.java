/*
 * Removes the message at the position captured at construction from the chat's list, then
 * refreshes the adapter.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class RemoveMessageRunnable implements Runnable {
        final ChatActivity activity;
        final int position;

        public RemoveMessageRunnable(ChatActivity activity,int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            // The int argument selects List.remove(int), removal by index; the index must still be
            // in range when this runs, or IndexOutOfBoundsException is thrown.
            ChatActivity.getMessages(activity).remove(position);
            ChatActivity.getMessageAdapter(activity).notifyDataSetChanged();
        }
    }
