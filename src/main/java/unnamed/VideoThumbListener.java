package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * Thumbnail load callbacks for one video message row, bound to the holder and the entity that was
 * loading when the request started.
 */
class VideoThumbListener extends SimpleImageLoadingListener {
    final VideoMessageView holder;
    final MessageEntity entity;

    VideoThumbListener(VideoMessageView holder, MessageEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    /**
     * A disk-cache hit shows the video frame at once. A miss shows the reload layout and its
     * spinner until the load finishes.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        if (DiskCacheUtils.isInDiskCache(imageUri, ImageLoader.getInstance().getDiskCache())) {
            this.holder.videoLayout.setVisibility(View.VISIBLE);
            this.holder.overlayLayout.setVisibility(View.INVISIBLE);
            this.holder.playIcon.setVisibility(View.INVISIBLE);
        } else {
            this.holder.videoLayout.setVisibility(View.GONE);
            this.holder.reloadLayout.setVisibility(View.VISIBLE);
            // The spinner's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable background = (AnimationDrawable)this.holder.reloadLoadingIcon.getBackground();
            this.holder.reloadLoadingIcon.setVisibility(View.VISIBLE);
            // Starting is posted to the view's queue, because an AnimationDrawable started before
            // the view is attached may not animate.
            this.holder.reloadLoadingIcon.post(new ThumbStartRunnable(this, background));
        }

    }

    /**
     * On failure the holder falls back to its filtered thumbnail for the same entity.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
        AppLogger.debug(VideoMessageView.TAG, "videothumb loading failed position is " + this.holder.position);

        this.holder.loadFilteredThumbnail(this.entity);
    }

    /**
     * The loaded drawable is handed to the holder with the entity, so the holder can check it
     * still shows that message.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        super.onLoadingComplete(imageUri, view, drawable);
        AppLogger.debug(VideoMessageView.TAG, "load from loacl success  " + this.holder.position);

        this.holder.onThumbnailLoaded(drawable, this.entity);
    }
}
