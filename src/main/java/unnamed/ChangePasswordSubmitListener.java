/*
 * Submit button listener: clicks that reach onThrottledClick through ThrottledClickListener call
 * submitPassword on the activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordSubmitListener extends ThrottledClickListener {

	final ChangePasswordActivity activity;

	public ChangePasswordSubmitListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		ChangePasswordActivity.submitPassword(activity);
	}
}
