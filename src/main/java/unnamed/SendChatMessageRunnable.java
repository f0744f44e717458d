/*
 * Runs on the event handler after ChatInputListener.sendMessage posts it. It sends the text
 * message with the stored content, path, name and flags, reading the anonymity flag from the
 * activity only at this point. Only after the send does it cancel the activity's input event
 * sender.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class SendChatMessageRunnable implements Runnable
{
    final ChatInputListener listener;
    final String content;
    final boolean includesVideo;
    final boolean isAppendUrl;
    final String name;
    final String path;
    
    SendChatMessageRunnable(final ChatInputListener listener, final String content, final String path, final String name, final boolean isAppendUrl, final boolean includesVideo) {
        this.listener = listener;
        this.content = content;
        this.path = path;
        this.name = name;
        this.isAppendUrl = isAppendUrl;
        this.includesVideo = includesVideo;
    }
    
    @Override
    public void run() {
        ChatActivity.sendTextMessage(this.listener.activity, this.content, this.path, this.name, this.isAppendUrl, this.includesVideo, ChatActivity.isAnonymityChat(this.listener.activity));
        ChatActivity.getInputEventSender(this.listener.activity).cancel();
    }
}
