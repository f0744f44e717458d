/*
 * Failure path of the report request: it hides the loading indicator, then shows a failed result
 * with the report_fail text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

class ReportFailRunnable implements Runnable
{
    final ReportCallback callback;
    
    ReportFailRunnable(final ReportCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ChatActivity.dismissLoading(this.callback.activity);
        ChatActivity.showResult(this.callback.activity, false, R.string.report_fail);
    }
}
