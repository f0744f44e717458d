/*
 * Handles the network fetch of a non-static emoticon started by the holder's loadFromNetwork. The
 * fetch has no target view, so on completion it looks up the downloaded file in the image loader's
 * disk cache and hands its path to the gif view, after clearing the loading background and sizing
 * the view. Start and failure match the static-image listener: a spinner, then the reload layout
 * with retry listeners.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.effects.emoticon.model.EmoticonMessage;

import java.io.File;

class EmoticonSimpleLoadingListener extends SimpleImageLoadingListener {
	final RecvEmoticonViewHolder holder;
	final EmoticonMessage message;

	EmoticonSimpleLoadingListener(RecvEmoticonViewHolder holder,EmoticonMessage message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.showLoading();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
	                            FailReason failReason) {
		holder.reloadLayout.setVisibility(View.VISIBLE);
		holder.reloadTip.setVisibility(View.VISIBLE);

		holder.gifView.setVisibility(View.GONE);

		holder.setReloadListeners();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
	                              BaseBitmapDrawable image) {
		// 去掉loading背景
		holder.clearBackground();
		holder.resizeEmoticon(message);

		String gifPath = null;
		if (imageUri != null) {
			File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
			if (file != null && file.exists()) {
				gifPath = file.getAbsolutePath();
			}
		}

		// If the URI is null or the cache holds no file, the gif path is left unchanged, but tap
		// and long press are still enabled.
		if (gifPath != null) {
			holder.gifView.setGifPath(gifPath);
		}

		holder.setClickListeners(holder.gifView);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
