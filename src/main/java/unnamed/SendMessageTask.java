package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Carries one send to sendMessageInternal. extra1, extra2, flag1 and flag2 hold onSendMessage's
 * content2, soundFile, str and question, in that order.
 */
class SendMessageTask implements Runnable {

    final GroupChatInputCallback owner;
    final String content;
    final String extra1;
    final String extra2;
    final boolean flag1;
    final boolean flag2;

    SendMessageTask(GroupChatInputCallback owner, String content, String extra1, String extra2, boolean flag1, boolean flag2) {
        this.owner = owner;
        this.content = content;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public void run() {
        GroupChatActivity.sendTextMessage(this.owner.activity, this.content, this.extra1, this.extra2, this.flag1, this.flag2);
    }

}
