/*
 * Takes the result of a blacklist-removal request and posts it to the UI thread. onSelected queues
 * the update success runnable and onSelectedWithName the update failure runnable, and neither
 * passes on the code or message.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class BlacklistUpdateCallback implements SelectionCallback
{
    final ChatActivity activity;
    
    public BlacklistUpdateCallback(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSelected(final int code) {
        this.activity.runOnUiThread(new BlacklistUpdateSuccessRunnable(this));
    }
    
    @Override
    public void onSelectedWithName(final int code, final String message) {
        this.activity.runOnUiThread(new BlacklistUpdateFailRunnable(this));
    }
}
