package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * Shows the anonymity invite dialog when run; it holds no other state.
 */
public class RefreshRunnable implements Runnable
{
    final ChatActivity activity;
    
    public RefreshRunnable(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ChatActivity.openAnonymityInviteDialog(this.activity);
    }
}
