/*
 * Handles image loading events for PictureDetailFragment. It shows and animates the fragment's
 * loading indicator when a load starts and stops it on completion or failure; on success it passes
 * the bitmap to the doodle surface, the zoom attacher and the effect layout. It writes the
 * fragment's package-private fields directly, so callbacks must arrive only while the fragment's
 * views exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PictureLoadingListener extends SimpleImageLoadingListener {

    final PictureDetailFragment fragment;

    PictureLoadingListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            BaseBitmapDrawable bitmapDrawable) {
        super.onLoadingComplete(imageUri, view, bitmapDrawable);
        AppLogger.debug(PictureDetailFragment.TAG, "onLoadingComplete");
        // setDetailMode reads this flag to decide whether doodle mode may hide the indicator.
        fragment.loadingComplete = true;
        fragment.loadingImage.setVisibility(View.GONE);
        fragment.loadingImage.clearAnimation();
        fragment.loadingAnimation.stop();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            fragment.bitmap = bitmap;
            fragment.doodleView.setBackgroundBitmap(fragment.bitmap);
            fragment.pictureZoomer.update();
            fragment.layoutEffect();
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        AppLogger.debug(PictureDetailFragment.TAG, "onLoadingStarted");
        fragment.loadingImage.setVisibility(View.VISIBLE);
        // The indicator's background must be an AnimationDrawable, and this assignment must come
        // before the stop calls in the other two callbacks.
        fragment.loadingAnimation = (AnimationDrawable) fragment.loadingImage
                .getBackground();
        fragment.loadingImage.setVisibility(View.VISIBLE);
        fragment.loadingImage.post(new LoadingAnimationStarter(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        AppLogger.debug(PictureDetailFragment.TAG, "onLoadingFailed");
        fragment.loadingImage.setVisibility(View.GONE);
        fragment.loadingImage.clearAnimation();
        fragment.loadingAnimation.stop();
    }
}
