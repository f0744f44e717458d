/*
 * Closes the report screen when cancel is clicked, by finishing the ReportActivity passed to the
 * constructor, without sending anything.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.report.ReportActivity;

/**
 * 点击取消按钮的回调
 */
public class ReportCancelClickListener extends ThrottledClickListener {

    final ReportActivity activity;

    public ReportCancelClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
