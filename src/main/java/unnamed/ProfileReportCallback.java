/*
 * Receives the result of a profile report and posts the matching task to the UI thread:
 * ReportSuccessTask for onSelected, ReportFailTask for onSelectedWithName, whatever code is
 * passed.
 */
package unnamed;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileReportCallback implements SelectionCallback {
    final ProfileActivity activity;

    public ProfileReportCallback(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onSelected(int code) {
        this.activity.runOnUiThread(new ReportSuccessTask(this));
    }

    @Override
    public void onSelectedWithName(int code, String message) {
        this.activity.runOnUiThread(new ReportFailTask(this));
    }
}
