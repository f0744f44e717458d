/*
 * Takes the result of the blacklist-and-report request and moves it onto the UI thread. It picks
 * the block success runnable on onSelected and the block failure runnable on onSelectedWithName.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class BlockCallback implements SelectionCallback
{
    final ChatActivity activity;
    
    public BlockCallback(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSelected(final int code) {
        this.activity.runOnUiThread(new BlockSuccessRunnable(this));
    }
    
    @Override
    public void onSelectedWithName(final int code, final String message) {
        this.activity.runOnUiThread(new BlockFailRunnable(this));
    }
}
