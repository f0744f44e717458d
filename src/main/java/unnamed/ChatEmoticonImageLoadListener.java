/*
 * Drives the look of a chat picker cell while its thumbnail loads: the default emoticon image with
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

class ChatEmoticonImageLoadListener implements ImageLoadingListener {
    final ChatEmoticonAdapter adapter;

    ChatEmoticonImageLoadListener(ChatEmoticonAdapter adapter) {
        this.adapter = adapter;
    }

    public void onLoadingStarted(String url, View view) {
        ((ImageView) view).setImageResource(R.drawable.emoticon_default_img);
        // Clearing the background stops a recycled cell from keeping the previous image's border
        // until the new image finishes.
        view.setBackgroundDrawable(null);
    }

    public void onLoadingFailed(String url, View view, FailReason reason) {
    }

    public void onLoadingComplete(String url, View view, BaseBitmapDrawable loadedImage) {
        // A null view is ignored, so no border is set.
        if (view != null) {
            Drawable drawable = adapter.getContext().getResources().getDrawable(R.drawable.img_view_border_shape);
            // setBackground exists only from API 16; older devices use the deprecated setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    public void onLoadingCancelled(String url, View view) {
    }
}
