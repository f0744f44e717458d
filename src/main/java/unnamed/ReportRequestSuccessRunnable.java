/*
 * Runs on the UI thread after a successful report. It dismisses the loading indicator and shows a
 * success tip whose confirm action, through ReportSuccessDialogListener, finishes the report
 * screen.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.report.ReportActivity;

class ReportRequestSuccessRunnable implements Runnable {

    final ReportRequestCallback callback;

    ReportRequestSuccessRunnable(ReportRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReportActivity.dismissLoadingFor(callback.activity);
        ReportActivity.showTipDialogWithListenerFor(callback.activity, true, R.string.report_already,
                new ReportSuccessDialogListener(this));
    }
}
