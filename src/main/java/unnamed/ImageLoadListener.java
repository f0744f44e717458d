/*
 * Bridges image-loader callbacks for a picture message to its holder. Each load stage is forwarded
 * to the holder with the values captured at construction, so a retry can reuse the same message
 * and display options. Start shows a loading state, failure lets the holder reload or offer a
 * retry, and completion passes the bitmap on.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final String cacheKey;
	final boolean allowRetry;
	final MessageEntity messageEntity;
	final DisplayImageOptions displayOptions;
	final PictureMessageHolder owner;

	ImageLoadListener(PictureMessageHolder owner, String cacheKey, boolean allowRetry, MessageEntity messageEntity, DisplayImageOptions displayOptions) {
		this.owner=owner;
		this.cacheKey = cacheKey;
		this.allowRetry = allowRetry;
		this.messageEntity = messageEntity;
		this.displayOptions = displayOptions;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		// The cache key lets the holder show progress for this image.
		owner.showLoadingState(cacheKey);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		AppLogger.debug(PictureMessageHolder.TAG, "loading from remote");
		// allowRetry, the message and the options are forwarded unchanged, so the holder decides
		// whether to fetch remotely or show a retry.
		owner.showReloadOrRetry(allowRetry, messageEntity, cacheKey, displayOptions);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedBitmap) {
		super.onLoadingComplete(imageUri, view, loadedBitmap);
		// The holder receives the loader's own arguments and does all the display work.
		owner.onImageLoaded(imageUri, view, loadedBitmap);
	}

}
