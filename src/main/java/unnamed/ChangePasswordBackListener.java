/*
 * Click handler that finishes the ChangePasswordActivity, closing the screen.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordBackListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	public ChangePasswordBackListener(
			ChangePasswordActivity changePasswordActivity) {
		this.activity = changePasswordActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
