package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a CP friend's loaded avatar into its cell of the CP add-friend dialog.
 */
class CpAvatarLoadListener extends SimpleImageLoadingListener {

    final CpAvatarAdapter.CpAvatarViewHolder holder;

    CpAvatarLoadListener(CpAvatarAdapter.CpAvatarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        holder.avatarView.setImageDrawable(loadedImage);
    }
}
