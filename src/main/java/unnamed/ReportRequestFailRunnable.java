/*
 * Runs on the UI thread after a failed report: it closes the loading indicator, then shows a
 * failure tip dialog, and leaves the screen open.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.report.ReportActivity;

class ReportRequestFailRunnable implements Runnable {

    final ReportRequestCallback callback;

    ReportRequestFailRunnable(ReportRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReportActivity.closeLoadingFor(callback.activity);
        ReportActivity.showTipDialogFor(callback.activity, false, R.string.report_fail);
    }
}
