/*
 * Follows the load of a static emoticon image that was neither local nor in the disk cache; the
 * holder's createLoadingListener creates it. Start shows the animated loading background. Failure
 * swaps the image for the reload layout and wires its retry and delete-menu listeners. Completion
 * removes the loading background, sizes the view to the emoticon and enables tap and long press.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.effects.emoticon.model.EmoticonMessage;

class EmoticonLoadingListener implements ImageLoadingListener {
	final RecvEmoticonViewHolder holder;
	final EmoticonMessage message;

	EmoticonLoadingListener(RecvEmoticonViewHolder holder,EmoticonMessage message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.showLoading();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
		holder.setClickListeners(holder.gifView);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
