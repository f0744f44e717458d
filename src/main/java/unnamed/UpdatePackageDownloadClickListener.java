/*
 * Manual update check button. With no network it shows a toast with the current_network_enable
 * string and stops there. Otherwise a new UpdateChecker, built on the activity's context for each
 * click, runs checkUpdateManually.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.UpdatePackageActivity;

public class UpdatePackageDownloadClickListener implements View.OnClickListener {
    final UpdatePackageActivity activity;

    public UpdatePackageDownloadClickListener(final UpdatePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (!NetworkUtil.isNetworkAvailable(UpdatePackageActivity.getContext(this.activity))) {
            UpdatePackageActivity.showToast(this.activity, UpdatePackageActivity.getContext(this.activity), R.string.current_network_enable, 0);
        }
        else {
            new UpdateChecker(UpdatePackageActivity.getContext(this.activity)).checkUpdateManually();
        }
    }
}
