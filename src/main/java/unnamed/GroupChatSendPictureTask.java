/*
 * Defers an image send. The constructor captures the message arguments, and run() hands them to
 * GroupChatActivity.sendImageMessage.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

public class GroupChatSendPictureTask implements Runnable {

    final GroupChatActivity activity;
    final String content;
    final String title;
    final String extra;
    final int type;
    final boolean flag;
    final int mode;

    public GroupChatSendPictureTask(GroupChatActivity activity, String content, String title,
            String extra, int type, boolean flag, int mode) {
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.extra = extra;
        this.type = type;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The show-time value is read from the activity when run() executes, not when the task is
        // built, so a change made between posting and running is picked up.
        GroupChatActivity.sendImageMessage(this.activity, this.content, this.title,
                GroupChatActivity.getShowTimeSec(this.activity), this.extra, this.type, this.flag,
                this.mode);
    }

}
