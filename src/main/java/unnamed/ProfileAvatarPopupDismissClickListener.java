/*
 * Click handler on the profile screen whose only action is dismissing the avatar popup held by the
 * activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileAvatarPopupDismissClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	public ProfileAvatarPopupDismissClickListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.getAvatarPopup(activity).dismiss();
	}
}
