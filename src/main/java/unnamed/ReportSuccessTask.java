/*
 * Runs on the UI thread after a report succeeds; it hides the profile screen's dialog and then
 * shows a gray toast with the report_success text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

class ReportSuccessTask implements Runnable {
    final ProfileReportCallback owner;

    ReportSuccessTask(ProfileReportCallback profileReportCallback) {
        this.owner = profileReportCallback;
    }

    @Override
    public void run() {
        ProfileActivity.invokeHideDialog(this.owner.activity);
        ToastUtils.showGrayToastRes(ProfileActivity.getContext(this.owner.activity), R.string.report_success);
    }
}
