/*
 * Logs each received doodle thumbnail load as success or failure, tagged with the holder's list
 * position, after the base listener handles the event.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DoodleLoadingListener extends SimpleImageLoadingListener {
	/**
	 * The holder is kept only to read its position when a callback fires, so the log shows the
	 * position at that moment.
	 */
	final DoodleMessageHolder holder;

	DoodleLoadingListener(DoodleMessageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable image) {
		super.onLoadingComplete(imageUri, view, image);
		AppLogger.debug(DoodleMessageHolder.TAG5, "doodle bitmap loading success position is " + holder.position);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		super.onLoadingFailed(imageUri, view, reason);
		AppLogger.debug(DoodleMessageHolder.TAG5, "doodle bitmap loading failed position is " + holder.position);
	}
}
