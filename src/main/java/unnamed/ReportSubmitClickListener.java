/*
 * Sends the report when submit is clicked. It shows a loading indicator, then reports either a
 * user or a group, depending on whether the activity holds a group id. Both requests pass the
 * report type chosen through ReportReasonClickListener and the activity's presenter.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.report.ReportActivity;

/**
 * 点击 提交 按钮的回调
 */
public class ReportSubmitClickListener extends ThrottledClickListener {

    final ReportActivity activity;

    public ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ReportActivity.showLoadingFor(
                activity,
                ReportActivity.getHostContext(activity),
                R.string.report_loading);
        // no group id: the report is about a user
        if (-1L == ReportActivity.getGroupId(activity)) {
            // A user report relies on the reported user name, checked here before the request is
            // built.
            Assert.assertNotNull("mUserName should not null.", ReportActivity.getReportUserName(activity));
            AnalyticsUtil.onPageEnd("person_report");
            // Report the user.
            AccountManager.getInstance().reportUser(
               ReportActivity.getReportUserName(activity),
               ReportActivity.getReportType(activity),
               null,
               ReportActivity.getPresenter(activity));
        } else {
            // Any group id other than -1 sends a group report instead, with the same type and
            // presenter.
            ReportSpamManager.getInstance().reportGroup(
               ReportActivity.getGroupId(activity),
               ReportActivity.getReportType(activity),
               null,
               ReportActivity.getPresenter(activity));
        }
    }
}
