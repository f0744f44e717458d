package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

/**
 * Shadows the served universal-image-loader 1.9.5 interface (this class comes first on the class
 * path): the app's listeners take the loaded image as a {@link BaseBitmapDrawable}. The served
 * loader still calls the Bitmap form, which hands the image on wrapped.
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage);

	void onLoadingCancelled(String imageUri, View view);

	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		onLoadingComplete(imageUri, view, new BaseBitmapDrawable(view, loadedImage));
	}
}
