/*
 * Sends an audio message when the event handler runs it. It passes the stored content, pitch and
 * destName to sendAudioMessage in that order, and reads the anonymity flag from the activity at
 * run time.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class SendTypedMessageRunnable implements Runnable
{
    final ChatInputListener listener;
    final String content;
    final String destName;
    final int pitch;
    
    SendTypedMessageRunnable(final ChatInputListener listener, final String content, final int pitch, final String destName) {
        this.listener = listener;
        this.content = content;
        this.pitch = pitch;
        this.destName = destName;
    }
    
    @Override
    public void run() {
        ChatActivity.sendAudioMessage(this.listener.activity, this.content, this.pitch, this.destName, ChatActivity.isAnonymityChat(this.listener.activity));
    }
}
