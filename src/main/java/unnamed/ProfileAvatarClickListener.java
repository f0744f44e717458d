package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileAvatarClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileAvatarClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    /**
     * Records the analytics page end for "person_avatar" before the enlarged avatar opens.
     */
    @Override
    public void onClick(View view) {
        AnalyticsUtil.onPageEnd("person_avatar");
        ProfileActivity.invokeShowAvatarPopup(this.activity, view);
    }
}
