/*
 * Image-loading listener for the cover of an EmoticonDetailItem row. When a load starts, it puts
 * the default emoticon image into the row's icon so a placeholder shows while the load runs; the
 * other three callbacks do nothing.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;

class CoverLoadListener implements ImageLoadingListener {
	final EmoticonDetailItem owner;

	CoverLoadListener(EmoticonDetailItem owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Writes to the owner's holder view rather than the callback's view argument; bindData
		// passes this same icon to displayImage.
		owner.getViewHolder().icon.setImageResource(R.drawable.emoticon_default_img);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable bitmap) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
