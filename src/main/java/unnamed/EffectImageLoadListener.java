/*
 * Handles image-loader callbacks for one effect image row and switches its owner between the
 * cached image and the live animation. If loading fails, the image view is hidden and the owner's
 * animator holder renders the effect with the text, the cached image path and the row's measured
 * height. If loading succeeds, the owner is marked loaded and the image replaces the holder. The
 * owner's package-visible fields are read directly, so bindContent must set them before the load
 * starts.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class EffectImageLoadListener extends SimpleImageLoadingListener{
	final EffectImageMessageView owner;
	final String imagePath;
	
	EffectImageLoadListener(EffectImageMessageView owner, String imagePath){
		this.owner=owner;
		this.imagePath=imagePath;
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		AppLogger.error(EffectImageMessageView.TAG, "onloadfailed " + owner.position + owner.text);
		owner.animatorHolder.setHolderVisibility(View.VISIBLE);
		owner.imageView.setVisibility(View.INVISIBLE);
		if (owner.animatorHolder != null) {
			owner.animatorHolder.showEffectWithText(owner.effect, owner.text, owner.backgroundColor, imagePath, owner.view.getMeasuredHeight(), true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedBitmap) {
		super.onLoadingComplete(imageUri, view, loadedBitmap);
		AppLogger.debug(EffectImageMessageView.TAG, "cache memory using " + BitmapUtils.getBitmapByteCount(loadedBitmap.getBitmap()) / 1024);
		// onDeleted reads this flag: when true it restores the image and clears the holder instead
		// of replaying the effect.
		owner.loaded = true;
		owner.animatorHolder.setHolderVisibility(View.GONE);
		owner.imageView.setVisibility(View.VISIBLE);
		AppLogger.debug(EffectImageMessageView.TAG, "root height is " + owner.view.getHeight() + "// imageview height is " + owner.imageView.getHeight());
	}
	
	
}
