/*
 * Closes the update screen through UpdatePackageActivity.finishWithAnimation. It passes the
 * platform slide_in_left and slide_out_right animations, which slide content in from the left and
 * out to the right.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.UpdatePackageActivity;

public class UpdatePackageTransitionListener implements View.OnClickListener {
    final UpdatePackageActivity activity;

    public UpdatePackageTransitionListener(final UpdatePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        UpdatePackageActivity.finishWithAnimation(this.activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
