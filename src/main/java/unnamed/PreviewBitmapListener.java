/*
 * Receives frames captured from the GL surface view and posts a PictureApplyTask holding the
 * bitmap to the activity's UI thread, whatever thread calls back. The display time is not used.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class PreviewBitmapListener implements MagicGLSurfaceView.FrameCaptureCallback{
    final PreviewPictureActivity activity;
    public PreviewBitmapListener(PreviewPictureActivity previewPictureActivity) {
        this.activity=previewPictureActivity;
    }
    @Override
    public void onFrameCaptured(Bitmap bitmap, long timeDisPlayed) {
        this.activity.runOnUiThread(new PictureApplyTask(this,bitmap));
    }
}
