/*
 * Receives ImageLoader callbacks for an AvatarPickerDialog avatar request and writes the outcome
 * into the dialog's preview.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarPickerLoadListener implements ImageLoadingListener {
    final AvatarPickerDialog owner;
    final int defaultResId;

    AvatarPickerLoadListener(AvatarPickerDialog owner, int defaultResId) {
        this.owner = owner;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The fallback resource is shown as soon as loading begins, so failure or cancellation
        // leave it visible.
        owner.avatarView.setImageResource(defaultResId);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        // Replaces the fallback with the loaded drawable.
        owner.avatarView.setImageDrawable(drawable);
    }

    /**
     * Nothing changes here, so the fallback set at the start of loading stays on screen.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
