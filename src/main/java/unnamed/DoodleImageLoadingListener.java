/*
 * Logs whether loading a doodle thumbnail succeeded or failed, tagged with the holder's position,
 * and otherwise keeps the library listener's default behaviour.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DoodleImageLoadingListener extends SimpleImageLoadingListener {
    final DoodleMessageViewHolder owner;

    DoodleImageLoadingListener(DoodleMessageViewHolder doodleMessageViewHolder) {
        owner = doodleMessageViewHolder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The position is read when the callback fires, so on a recycled holder it may be the new
        // position rather than the one that started the load.
        AppLogger.debug(DoodleMessageViewHolder.TAG, "doodlebitmap loading success position is " + owner.position);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // Failure is only logged here; the error tip is shown elsewhere, through
        // DoodleErrorRunnable.
        AppLogger.debug(DoodleMessageViewHolder.TAG, "doodlebitmap loading failed position is " + owner.position);
    }
}
