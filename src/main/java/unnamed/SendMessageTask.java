/*
 * Holds one text send posted by GroupChatInputCallback.sendMessage and passes its arguments on
 * unchanged when EventHandler runs it.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Carries one send to GroupChatActivity.sendTextMessage.
 */
class SendMessageTask implements Runnable {

    /**
     * Keeps the owning callback rather than the activity. run() reaches the activity through
     * owner.activity when it executes.
     */
    final GroupChatInputCallback owner;
    final String content;
    final String textType;
    final String effectText;
    final boolean containsUrl;
    final boolean normalText;

    SendMessageTask(GroupChatInputCallback owner, String content, String textType, String effectText, boolean containsUrl, boolean normalText) {
        this.owner = owner;
        this.content = content;
        this.textType = textType;
        this.effectText = effectText;
        this.containsUrl = containsUrl;
        this.normalText = normalText;
    }

    @Override
    public void run() {
        // All five values are forwarded exactly as they were captured at construction.
        GroupChatActivity.sendTextMessage(this.owner.activity, this.content, this.textType, this.effectText, this.containsUrl, this.normalText);
    }

}
