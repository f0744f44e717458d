/*
 * Wraps an image loading listener in a weak reference and forwards the four loading callbacks to
 * it. Holding it weakly lets the wrapped listener, and anything it references, be
 * garbage-collected while a load is still pending. Once it is collected, each callback is dropped
 * without notice.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class WeakImageLoadingListener implements ImageLoadingListener {
    /**
     * The caller must keep its own strong reference to the wrapped listener, or the callbacks may
     * stop at any garbage collection.
     */
    private WeakReference<ImageLoadingListener> listenerRef;

    public WeakImageLoadingListener(ImageLoadingListener imageLoadingListener) {
        this.listenerRef = new WeakReference<ImageLoadingListener>(imageLoadingListener);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Each callback reads the reference once into a local, so the listener cannot vanish
        // between the null check and the call.
        ImageLoadingListener imgLoadingListener = listenerRef.get();
        if (imgLoadingListener != null) {
            imgLoadingListener.onLoadingStarted(imageUri,view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageLoadingListener imgLoadingListener = listenerRef.get();
        if (imgLoadingListener != null) {
            imgLoadingListener.onLoadingFailed(imageUri,view,failReason);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable baseBitmapDrawable) {
        ImageLoadingListener imgLoadingListener = listenerRef.get();
        if (imgLoadingListener != null) {
            imgLoadingListener.onLoadingComplete(imageUri,view,baseBitmapDrawable);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ImageLoadingListener imgLoadingListener = listenerRef.get();
        if (imgLoadingListener != null) {
            imgLoadingListener.onLoadingCancelled(imageUri,view);
        }
    }
}
