/*
 * Throttled click that hands password submission to ResetPasswordActvity.submitPassword for its
 * activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

public class ResetPasswordClickHandler extends ThrottledClickListener {
    final ResetPasswordActvity activity;

    public ResetPasswordClickHandler(ResetPasswordActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        ResetPasswordActvity.submitPassword(activity);
    }
}
