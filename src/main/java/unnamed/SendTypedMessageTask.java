/*
 * Defers a voice send posted from onRecordFinished, passing text, type and extra to
 * GroupChatActivity.sendAudioMessage through the owning callback's activity.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

class SendTypedMessageTask implements Runnable {

    final GroupChatInputCallback owner;
    final String text;
    /**
     * Holds the recording length given to onRecordFinished.
     */
    final int type;
    final String extra;

    SendTypedMessageTask(GroupChatInputCallback owner, String text, int type, String extra) {
        this.owner = owner;
        this.text = text;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void run() {
        GroupChatActivity.sendAudioMessage(this.owner.activity, this.text, this.type, this.extra);
    }

}
