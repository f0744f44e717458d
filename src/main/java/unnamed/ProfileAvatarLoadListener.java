/*
 * Follows an avatar image load for the profile screen through the Universal Image Loader listener.
 * While loading it shows a placeholder; on success it stores the new drawable in the activity and
 * displays it. Failure and cancel do nothing, so the placeholder stays on screen.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileAvatarLoadListener implements ImageLoadingListener {
    final ProfileActivity activity;

    public ProfileAvatarLoadListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The placeholder is the blurred background when the activity has one, otherwise the
        // default_avatar resource.
        if (ProfileActivity.getBlurredBackground(this.activity) != null) {
            ProfileActivity.getAvatarImageView(this.activity).setImageDrawable(ProfileActivity.getBlurredBackground(this.activity));
        } else {
            ProfileActivity.getAvatarImageView(this.activity).setImageDrawable(this.activity.getResources().getDrawable(R.drawable.default_avatar));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable bitmapDrawable) {
        // The drawable is stored first and then read back through getAvatarDrawable, so the view
        // shows whatever the activity holds after the store.
        ProfileActivity.setAvatarDrawable(this.activity, bitmapDrawable);
        ProfileActivity.getAvatarImageView(this.activity).setImageDrawable(ProfileActivity.getAvatarDrawable(this.activity));
    }
}
