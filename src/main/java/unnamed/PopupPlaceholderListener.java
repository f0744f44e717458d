/*
 * Puts the default emoticon image into the popup's view while the image loader fetches a still
 * emoticon. The other loading events need no work here because the loader fills the view itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;

class PopupPlaceholderListener implements ImageLoadingListener {
    final EmoticonPopupManager manager;

    PopupPlaceholderListener(EmoticonPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        // The view is the one given to displayImage, the popup's GIF view.
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.drawable.emoticon_default_img);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable b) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
