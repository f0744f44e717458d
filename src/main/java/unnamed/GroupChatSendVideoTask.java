package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Wraps sendVideoMessage as a Runnable. The action and intent are fixed when the task is built.
 */
public class GroupChatSendVideoTask implements Runnable {

    final GroupChatActivity activity;
    final String action;
    final Intent intent;

    public GroupChatSendVideoTask(GroupChatActivity activity, String action, Intent intent) {
        this.activity = activity;
        this.action = action;
        this.intent = intent;
    }

    @Override
    public void run() {
        GroupChatActivity.sendVideoMessage(this.activity, this.action, this.intent);
    }

}
