package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

/**
 * Closes the stranger edit popup before the report reasons are shown.
 */
public class ProfileStrangerReportClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	public ProfileStrangerReportClickListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.getStrangerEditPopup(activity).dismiss();
		ProfileActivity.invokeShowSharePopup(activity, v);
	}
}
