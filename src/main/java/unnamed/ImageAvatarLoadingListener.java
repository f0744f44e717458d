package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;

final class ImageAvatarLoadingListener implements ImageLoadingListener{

        final ImageView avatarView;

        ImageAvatarLoadingListener(ImageView avatarView) {
            this.avatarView = avatarView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The default avatar shows while loading, so an old image is not left in a reused
            // view.
            avatarView.setImageResource(R.drawable.default_avatar);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            // Failure leaves the default avatar shown.
            avatarView.setImageResource(R.drawable.default_avatar);

        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      BaseBitmapDrawable loadedImage) {
            // Writes to the captured view, not to the view the loader passes in.
            avatarView.setImageDrawable(loadedImage);

        }

        /**
         * Cancelling leaves the default avatar that was set when loading started.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }
