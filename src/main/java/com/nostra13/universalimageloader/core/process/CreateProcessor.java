package com.nostra13.universalimageloader.core.process;

/**
 * Builds the image (a Bitmap, or null) locally for a uri that has no cached copy, in place of
 * fetching it.
 */
public interface CreateProcessor {

	Object preCreate(String imageUri);
}
