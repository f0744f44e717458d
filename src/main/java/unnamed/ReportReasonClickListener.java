/*
 * Handles a tap on a report reason: enables submitting, highlights the tapped row and records the
 * report type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.common.report.ReportActivity;

/**
 * 选中某一个举报理由后的回调
 */
public class ReportReasonClickListener implements AdapterView.OnItemClickListener {

    final ReportActivity activity;

    public ReportReasonClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking any reason enables the submit button.
        ReportActivity.setSubmitEnabled(activity, true);
        ReportActivity.getAdapter(activity).setSelectedPosition(position);
        // Report types are one-based: the first row, position 0, is sent as type 1.
        ReportActivity.setReportType(activity, position + 1);
    }
}
