/*
 * Drives the look of a grid page cell while its thumbnail loads: the default emoticon image with
 * no background when loading starts, and a border background once the image arrives. Failure and
 * cancellation change nothing, so the placeholder stays.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;

class GridImageLoadListener implements ImageLoadingListener {
    final EmotionGridAdapter adapter;

    GridImageLoadListener(EmotionGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setImageResource(R.drawable.emoticon_default_img);
        // Clearing the background stops a recycled cell from keeping the previous image's border.
        view.setBackgroundDrawable(null);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        // The border drawable comes from the adapter's context.
        Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.img_view_border_shape);
        // setBackground exists only from API 16; older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
