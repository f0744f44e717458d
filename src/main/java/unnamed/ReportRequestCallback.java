/*
 * Receives the report request's outcome and moves handling to the UI thread. onSelected runs the
 * success steps and onSelectedWithName the failure steps; the id and message are not used.
 */
package unnamed;

import com.selravik.wheetalk.app.common.report.ReportActivity;

public class ReportRequestCallback implements SelectionCallback {

    final ReportActivity activity;

    public ReportRequestCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int resultId) {
        activity.runOnUiThread(new ReportRequestSuccessRunnable(this));
    }

    @Override
    public void onSelectedWithName(int resultId, String msg) {
        activity.runOnUiThread(new ReportRequestFailRunnable(this));
    }

}
