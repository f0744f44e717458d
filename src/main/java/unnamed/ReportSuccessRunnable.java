/*
 * Success path of the report request: it hides the loading indicator, then shows a success result
 * with the report_success text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class ReportSuccessRunnable implements Runnable
{
    final ReportCallback callback;
    
    ReportSuccessRunnable(final ReportCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, true, R.string.report_success);
    }
}
