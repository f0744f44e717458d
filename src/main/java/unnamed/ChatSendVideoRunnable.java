/*
 * Keeps a video path and its result intent until run, then sends them as a video message. Whether
 * the chat is anonymous is read from the activity only at that point.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatSendVideoRunnable implements Runnable
{
    final ChatActivity activity;
    final String myPath;
    final Intent videoData;
    
    public ChatSendVideoRunnable(final ChatActivity activity, final String myPath, final Intent videoData) {
        this.activity = activity;
        this.myPath = myPath;
        this.videoData = videoData;
    }
    
    @Override
    public void run() {
        ChatActivity.sendVideoMessage(this.activity, this.myPath, this.videoData, ChatActivity.isAnonymityChat(this.activity));
    }
}
