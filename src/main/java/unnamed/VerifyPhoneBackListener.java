package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneBackListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	public VerifyPhoneBackListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The back button finishes the verification activity.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
