package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shadows the served universal-image-loader 1.9.5 class (this class comes first on the class
 * path). The served decoder reads the image through getDownloader(), so the app's per-display
 * steps run here: preCreate builds the image when it is decoded from its own uri (no disk-cached
 * copy), preDescrypt decrypts the fetched bytes (the disk cache keeps them as downloaded), and
 * memoryCacheExtraOptions bounds the target size.
 */
public class ImageDecodingInfo {

	private final String imageKey;
	private final String imageUri;
	private final String originalImageUri;
	private final ImageSize targetSize;
	private final ViewScaleType viewScaleType;
	private final ImageDownloader downloader;
	private final DisplayImageOptions options;
	private final BitmapFactory.Options decodingOptions;

	public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize,
			ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions displayOptions) {
		this.imageKey = imageKey;
		this.imageUri = imageUri;
		this.originalImageUri = originalImageUri;
		ImageSize max = displayOptions.getMaxMemorySize();
		this.targetSize = max == null ? targetSize : new ImageSize(Math.min(targetSize.getWidth(), max.getWidth()),
				Math.min(targetSize.getHeight(), max.getHeight()));
		this.viewScaleType = viewScaleType;
		this.downloader = downloader;
		this.options = displayOptions;
		this.decodingOptions = displayOptions.getDecodingOptions();
	}

	public String getImageKey() {
		return imageKey;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getOriginalImageUri() {
		return originalImageUri;
	}

	public ImageSize getTargetSize() {
		return targetSize;
	}

	public ImageScaleType getImageScaleType() {
		return options.getImageScaleType();
	}

	public ViewScaleType getViewScaleType() {
		return viewScaleType;
	}

	public ImageDownloader getDownloader() {
		CreateProcessor creator = options.getCreateProcessor();
		DescrypProcessor descryp = options.getDescrypProcessor();
		if (creator != null && imageUri.equals(originalImageUri)) {
			return (uri, extra) -> {
				Bitmap bitmap = (Bitmap) creator.preCreate(uri);
				if (bitmap == null) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				return new ByteArrayInputStream(out.toByteArray());
			};
		}
		if (descryp != null) {
			return (uri, extra) -> (InputStream) descryp.preDescrypt(downloader.getStream(uri, extra));
		}
		return downloader;
	}

	public Object getExtraForDownloader() {
		return options.getExtraForDownloader();
	}

	public boolean shouldConsiderExifParams() {
		return options.isConsiderExifParams();
	}

	public BitmapFactory.Options getDecodingOptions() {
		return decodingOptions;
	}
}
