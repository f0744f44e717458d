/*
 * Hands a loaded picture's bitmap to DestroyPictureActivity once the image loader reports
 * completion. Only a non-null bitmap is passed on, so a load that yields no bitmap leaves the
 * activity's picture as it was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.wheetalk.app.chat.base.activity.DestroyPictureActivity;

public class DestroyPictureLoadedListener extends SimpleImageLoadingListener {

    public DestroyPictureLoadedListener(DestroyPictureActivity activity) {
        this.activity = activity;
    }

    final DestroyPictureActivity activity;

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable drawable) {
        super.onLoadingComplete(s, view, drawable);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null) {
            DestroyPictureActivity.setBitmap(activity, bitmap);
        }
    }

}
