/*
 * Keeps an image send request so it can run later, then passes the stored values to the activity's
 * sendImageMessage. The destroy time and the anonymity flag are not stored. They are read from the
 * activity when the runnable runs, so they match the chat state at send time, not at creation.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatSendPictureRunnable implements Runnable
{
    final ChatActivity activity;
    final String content;
    final String path;
    final String extra;
    final int sendType;
    final boolean isReadImage;
    final int width;
    
    public ChatSendPictureRunnable(final ChatActivity activity, final String content, final String path, final String extra, final int sendType, final boolean isReadImage, final int width) {
        this.activity = activity;
        this.content = content;
        this.path = path;
        this.extra = extra;
        this.sendType = sendType;
        this.isReadImage = isReadImage;
        this.width = width;
    }
    
    @Override
    public void run() {
        ChatActivity.sendImageMessage(this.activity, this.content, this.path, ChatActivity.getDestroyTimeSec(this.activity), this.extra, this.sendType, this.isReadImage, this.width, ChatActivity.isAnonymityChat(this.activity));
    }
}
