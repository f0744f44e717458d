package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.util.Map;

/**
 * A listener that also gets back the extra key map of the request's options
 * (DisplayImageOptions.Builder.extraKeyMap). The served loader shows an image and then calls
 * onLoadingComplete on the same thread, so the options' display step leaves the map in
 * {@link #EXTRA_KEYS} and the completion here takes it.
 */
public abstract class ExtraKeyImageLoadingListener extends SimpleImageLoadingListener {

	public static final ThreadLocal<Map> EXTRA_KEYS = new ThreadLocal<Map>();

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Map extraKeys = EXTRA_KEYS.get();
		EXTRA_KEYS.remove();
		BaseBitmapDrawable drawable = new BaseBitmapDrawable(view, loadedImage);
		onLoadingComplete(imageUri, view, drawable);
		if (extraKeys != null) {
			onLoadingCompleteWithExtraKey(imageUri, view, drawable, extraKeys);
		}
	}

	public void onLoadingCompleteWithExtraKey(String imageUri, View view, BaseBitmapDrawable loadedImage, Map extraKeys) {
	}
}
