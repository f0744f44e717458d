package com.nostra13.universalimageloader.core.process;

/**
 * Turns the fetched (downloaded or disk-cached) stream of an encrypted image into the plain image
 * stream before it is decoded; null when it can't.
 */
public interface DescrypProcessor {

	Object preDescrypt(Object inputStream);
}
