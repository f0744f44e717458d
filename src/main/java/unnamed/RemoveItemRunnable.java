package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Removes one message by index. An out-of-range position throws.
 */
public class RemoveItemRunnable implements Runnable {
    final GroupChatActivity activity;
    final int position;

    public RemoveItemRunnable(GroupChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // The int argument selects remove(int), which removes by index, not by value.
        GroupChatActivity.getMessages(this.activity).remove(this.position);
        GroupChatActivity.getMessageAdapter(this.activity).notifyDataSetChanged();
    }
}
