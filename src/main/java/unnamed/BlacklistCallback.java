/*
 * Takes the result of an add-to-blacklist request and moves it onto the UI thread. onSelected
 * queues the success runnable and onSelectedWithName queues the failure runnable, so the
 * activity's views are changed on the main thread.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class BlacklistCallback implements SelectionCallback
{
    final ChatActivity activity;
    
    public BlacklistCallback(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSelected(final int code) {
        this.activity.runOnUiThread(new BlacklistSuccessRunnable(this));
    }
    
    @Override
    public void onSelectedWithName(final int code, final String message) {
        this.activity.runOnUiThread(new BlacklistFailRunnable(this));
    }
}
