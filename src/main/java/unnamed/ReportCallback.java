/*
 * Takes the result of a report request and moves it onto the UI thread. It queues the report
 * success runnable on onSelected and the failure runnable on onSelectedWithName.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ReportCallback implements SelectionCallback
{
    final ChatActivity activity;
    
    public ReportCallback(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSelected(final int code) {
        this.activity.runOnUiThread(new ReportSuccessRunnable(this));
    }
    
    @Override
    public void onSelectedWithName(final int code, final String message) {
        this.activity.runOnUiThread(new ReportFailRunnable(this));
    }
}
