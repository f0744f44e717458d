package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

/**
 * Closes the stranger edit popup before the avatar popup is shown for the clicked view.
 */
public class DismissMenuClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	public DismissMenuClickListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.getStrangerEditPopup(activity).dismiss();
		ProfileActivity.invokeShowAvatarPopup(activity, v);
	}
}
