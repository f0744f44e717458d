package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import de.greenrobot.event.EventBus;

/**
 * Posts a new ChatEvent to the shared EventBus each time it runs.
 */
public class PostChatEventRunnable implements Runnable
{
    final ChatActivity activity;
    
    public PostChatEventRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        EventBus.getDefault().post(new ChatEvent());
    }
}
