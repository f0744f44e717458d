package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

/**
 * Closes the friend edit popup before the report reasons are shown.
 */
public class ProfileFriendReportClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	public ProfileFriendReportClickListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.getFriendEditPopup(activity).dismiss();
		ProfileActivity.invokeShowSharePopup(activity, v);
	}
}
