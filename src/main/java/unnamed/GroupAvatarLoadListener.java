package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.AvatarNameView;
import com.selravik.wheetalk.widget.GroupAvatarContainer;

/**
 * Puts a group member's loaded avatar into its cell; the default avatar stays until then and on
 * failure.
 */
public class GroupAvatarLoadListener implements ImageLoadingListener {
    final AvatarNameView item;

    public GroupAvatarLoadListener(GroupAvatarContainer container, AvatarNameView item) {
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        item.setImageResource(R.drawable.default_avatar);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        item.setImageDrawable(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
