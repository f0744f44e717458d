/*
 * Runs on the UI thread after a report fails; it hides the profile screen's dialog and then shows
 * a gray toast with the report_fail text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

class ReportFailTask implements Runnable {
    final ProfileReportCallback owner;

    ReportFailTask(ProfileReportCallback profileReportCallback) {
        this.owner = profileReportCallback;
    }

    @Override
    public void run() {
        ProfileActivity.invokeHideDialog(this.owner.activity);
        ToastUtils.showGrayToastRes(ProfileActivity.getContext(this.owner.activity), R.string.report_fail);
    }
}
