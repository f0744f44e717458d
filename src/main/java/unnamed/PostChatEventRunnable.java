package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * Posts a new ChatEvent to the shared EventCenter each time it runs.
 */
public class PostChatEventRunnable implements Runnable
{
    final ChatActivity activity;
    
    public PostChatEventRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        EventCenter.getInstance().post(new ChatEvent());
    }
}
