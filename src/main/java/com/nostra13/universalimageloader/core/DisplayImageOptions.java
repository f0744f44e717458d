package com.nostra13.universalimageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.util.Map;

/**
 * Shadows the served universal-image-loader 1.9.5 class (this class comes first on the class
 * path). It keeps the getters the served loader reads and the builder methods the app calls, and
 * adds the app's per-display steps: preDescrypt and preCreate (run when the image is decoded, see
 * decode.ImageDecodingInfo), memoryCacheExtraOptions (bounds the decoded size) and extraKeyMap
 * (handed back to an ExtraKeyImageLoadingListener). Pre/post processors, delays, handlers and
 * loading drawables other than resource ids are not offered: the app sets none.
 */
public final class DisplayImageOptions implements Cloneable {

	private int imageResOnLoading;
	private int imageResForEmptyUri;
	private int imageResOnFail;
	private boolean cacheInMemory;
	private boolean cacheOnDisk;
	private boolean considerExifParams;
	private boolean syncLoading;
	private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private Object extraForDownloader;
	private BitmapDisplayer displayer = new SimpleBitmapDisplayer();
	private DescrypProcessor descrypProcessor;
	private CreateProcessor createProcessor;
	private Map extraKeyMap;
	private ImageSize maxMemorySize;

	private DisplayImageOptions() {
	}

	public static DisplayImageOptions createSimple() {
		return new Builder().build();
	}

	public boolean shouldShowImageOnLoading() {
		return imageResOnLoading != 0;
	}

	public boolean shouldShowImageForEmptyUri() {
		return imageResForEmptyUri != 0;
	}

	public boolean shouldShowImageOnFail() {
		return imageResOnFail != 0;
	}

	public boolean shouldPreProcess() {
		return false;
	}

	public boolean shouldPostProcess() {
		return false;
	}

	public boolean shouldDelayBeforeLoading() {
		return false;
	}

	public Drawable getImageOnLoading(Resources res) {
		return res.getDrawable(imageResOnLoading);
	}

	public Drawable getImageForEmptyUri(Resources res) {
		return res.getDrawable(imageResForEmptyUri);
	}

	public Drawable getImageOnFail(Resources res) {
		return res.getDrawable(imageResOnFail);
	}

	public boolean isResetViewBeforeLoading() {
		return false;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	/** A new instance each time: the decoder writes its sample size into it. */
	public BitmapFactory.Options getDecodingOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = bitmapConfig;
		return options;
	}

	public int getDelayBeforeLoading() {
		return 0;
	}

	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	public Object getExtraForDownloader() {
		return extraForDownloader;
	}

	public BitmapProcessor getPreProcessor() {
		return null;
	}

	public BitmapProcessor getPostProcessor() {
		return null;
	}

	/**
	 * With an extra key map, showing the image also leaves the map for the listener, which the
	 * served loader calls right after on the same thread.
	 */
	public BitmapDisplayer getDisplayer() {
		if (extraKeyMap == null) {
			return (bitmap, imageAware, loadedFrom) -> {
				displayer.display(bitmap, imageAware, loadedFrom);
				ExtraKeyImageLoadingListener.EXTRA_KEYS.remove();
			};
		}
		return (bitmap, imageAware, loadedFrom) -> {
			displayer.display(bitmap, imageAware, loadedFrom);
			ExtraKeyImageLoadingListener.EXTRA_KEYS.set(extraKeyMap);
		};
	}

	public Handler getHandler() {
		return null;
	}

	boolean isSyncLoading() {
		return syncLoading;
	}

	public DescrypProcessor getDescrypProcessor() {
		return descrypProcessor;
	}

	public CreateProcessor getCreateProcessor() {
		return createProcessor;
	}

	/** The largest size the image is decoded at; null for no bound beyond the view's. */
	public ImageSize getMaxMemorySize() {
		return maxMemorySize;
	}

	public static class Builder {
		private DisplayImageOptions o = new DisplayImageOptions();

		public Builder showImageOnLoading(int imageRes) {
			o.imageResOnLoading = imageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			o.imageResForEmptyUri = imageRes;
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			o.imageResOnFail = imageRes;
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			o.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			o.cacheOnDisk = cacheOnDisk;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			o.imageScaleType = imageScaleType;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			o.bitmapConfig = bitmapConfig;
			return this;
		}

		public Builder extraForDownloader(Object extra) {
			o.extraForDownloader = extra;
			return this;
		}

		public Builder considerExifParams(boolean considerExifParams) {
			o.considerExifParams = considerExifParams;
			return this;
		}

		Builder syncLoading(boolean syncLoading) {
			o.syncLoading = syncLoading;
			return this;
		}

		public Builder preDescrypt(DescrypProcessor processor) {
			o.descrypProcessor = processor;
			return this;
		}

		public Builder preCreate(CreateProcessor processor) {
			o.createProcessor = processor;
			return this;
		}

		public Builder extraKeyMap(Map extraKeyMap) {
			o.extraKeyMap = extraKeyMap;
			return this;
		}

		public Builder memoryCacheExtraOptions(int maxWidth, int maxHeight) {
			o.maxMemorySize = new ImageSize(maxWidth, maxHeight);
			return this;
		}

		/**
		 * Accepted and not applied: the disk cache keeps each file as fetched (an encrypted image
		 * stays encrypted there), so it is never resized or kept in several sizes.
		 */
		public Builder diskCacheExtraOptions(int maxWidth, int maxHeight) {
			return this;
		}

		/** Accepted and not applied, as diskCacheExtraOptions. */
		public Builder cacheImageMultipleSizesInDiskCache() {
			return this;
		}

		public Builder cloneFrom(DisplayImageOptions options) {
			o = options.copy();
			return this;
		}

		public DisplayImageOptions build() {
			return o.copy();
		}
	}

	private DisplayImageOptions copy() {
		try {
			return (DisplayImageOptions) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
