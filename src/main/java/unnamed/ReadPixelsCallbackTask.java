/*
 * Reads the magic view's current frame from its renderer as a bitmap and hands it to the callback,
 * with 0L as the second argument.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class ReadPixelsCallbackTask implements Runnable {
    final MagicGLSurfaceView view;
    final MagicGLSurfaceView.FrameCaptureCallback callback;

    public ReadPixelsCallbackTask(MagicGLSurfaceView view, MagicGLSurfaceView.FrameCaptureCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void run() {
        // With no renderer, the callback is never invoked.
        if (MagicGLSurfaceView.getRenderer(view) != null) {
            Bitmap bitmap = MagicGLSurfaceView.getRenderer(view).getBitmapByReadPixels();
            callback.onFrameCaptured(bitmap, 0L);
        }
    }
}
