/*
 * Feeds the chat settings avatar view during an image load. When loading starts, the view gets the
 * previously stored avatar drawable, or the default avatar if none is stored yet. When loading
 * completes, the loaded drawable is stored on the activity and the view is then set from the
 * activity's loaded-avatar getter.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class AvatarImageLoadingListener implements ImageLoadingListener {
        final ChatSettingsActivity activity;

        public AvatarImageLoadingListener(ChatSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // A stored drawable from an earlier load is reused as the placeholder, so a reload
            // does not flash the default avatar.
            if (ChatSettingsActivity.getAvatarDrawable(activity) != null) {
                ChatSettingsActivity.getAvatarImageView(activity).setImageDrawable(ChatSettingsActivity.getAvatarDrawable(activity));
            } else {
                ChatSettingsActivity.getAvatarImageView(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar));
            }
        }

        /**
         * Failure leaves whatever placeholder onLoadingStarted set, which is the earlier avatar or
         * the default.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
            // Storing first means the next onLoadingStarted uses this image as its placeholder.
            ChatSettingsActivity.setAvatarDrawable(activity,loadedImage);
            ChatSettingsActivity.getAvatarImageView(activity).setImageDrawable(ChatSettingsActivity.getLoadedAvatarDrawable(activity));
        }

        /**
         * Cancellation, like failure, keeps the placeholder already on the view.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
