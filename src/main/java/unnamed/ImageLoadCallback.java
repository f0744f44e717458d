/*
 * Forwards image-loader events to the holder. Start goes to showLoadingState, and failure goes to
 * showReloadTip with the URI so a retry can reload it. Completion goes to onImageLoaded with the
 * entity captured when the load began. displayImage creates one of these per load.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadCallback extends SimpleImageLoadingListener {

    final RecvImageViewHolder owner;
    /**
     * Captured at construction, so completion acts on the message that started the load.
     */
    final MessageEntity entity;

    ImageLoadCallback(RecvImageViewHolder owner, MessageEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        owner.showLoadingState(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        AppLogger.debug(owner.tag, "loading failed: " + imageUri);
        owner.showReloadTip(imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        AppLogger.debug(owner.tag, "loading sucess: " + imageUri);
        owner.onImageLoaded(loadedImage, entity);
    }
}
