/*
 * More button on the profile screen; it picks the popup by relation. While a request is pending
 * the stranger popup opens, otherwise the friend popup, both anchored to the clicked view.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileMoreClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileMoreClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        if (ProfileActivity.isPendingRequest(this.activity)) {
            ProfileActivity.invokeShowStrangerPopup(this.activity, v);
        } else {
            ProfileActivity.invokeShowFriendPopup(this.activity, v);
        }
    }
}
