/*
 * Loads a picture for DestroyPictureActivity with a fallback. The completion callback passes the
 * bitmap to the activity, and a failed load switches to loadPictureFromRemote. Unlike
 * DestroyPictureLoadedListener, this does not filter out a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.wheetalk.app.chat.base.activity.DestroyPictureActivity;

public class DestroyPictureLoadingListener extends SimpleImageLoadingListener {

    public DestroyPictureLoadingListener(DestroyPictureActivity activity) {
        this.activity = activity;
    }

    final DestroyPictureActivity activity;

    @Override
    public void onLoadingComplete(String url, View view, BaseBitmapDrawable drawable) {
        super.onLoadingComplete(url, view, drawable);
        Bitmap bitmap = drawable.getBitmap();
        // setBitmap is called even when getBitmap returns null.
        DestroyPictureActivity.setBitmap(activity, bitmap);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
        super.onLoadingFailed(url, view, reason);
        // Without the local copy the picture is fetched from the server.
        DestroyPictureActivity.loadPictureFromRemote(activity);
    }
}
