package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Shadows the served universal-image-loader 1.9.5 class (this class comes first on the class
 * path) with the one question the app asks of the disk cache.
 */
public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	public static boolean isInDiskCache(String imageUri, DiskCache diskCache) {
		File file = diskCache.get(imageUri);
		return file != null && file.exists();
	}
}
