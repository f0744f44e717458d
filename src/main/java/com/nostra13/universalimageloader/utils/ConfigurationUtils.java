package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by screens that show network images.
 */
public final class ConfigurationUtils {

	private ConfigurationUtils() {
	}

	/**
	 * Options for an image downloaded over HTTP and kept in both caches, with the given drawables
	 * while loading, for an empty uri and on failure.
	 */
	public static DisplayImageOptions getHttpDownloadDisOptions(int loadingRes, int emptyUriRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(emptyUriRes)
				.showImageOnFail(failRes).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
