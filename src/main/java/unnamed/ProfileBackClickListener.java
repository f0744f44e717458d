/*
 * Back button of the profile screen; a click finishes ProfileActivity directly, with no saving or
 * confirmation step.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileBackClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileBackClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
