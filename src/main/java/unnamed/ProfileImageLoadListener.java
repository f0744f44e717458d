package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

/**
 * Puts the small profile avatar in place. The same small image is kept as the placeholder the
 * enlarged avatar shows while the full picture loads.
 */
public class ProfileImageLoadListener implements ImageLoadingListener {
    final ProfileActivity activity;

    public ProfileImageLoadListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ProfileActivity.getAvatarImage(activity).setImageResource(R.drawable.default_avatar);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        ProfileActivity.getAvatarImage(activity).setImageDrawable(loadedImage);
        ProfileActivity.setBlurredBackground(activity, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
