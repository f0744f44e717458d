/*
 * Autofocus callback that ignores whether focus succeeded and always posts the preview's focus
 * runnable on its handler 1000 ms later.
 */
package unnamed;

import android.hardware.Camera;

import com.selravik.wheetalk.app.settings.qrcode.widge.CameraPreview;

public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraPreview preview;

    public CameraAutoFocusCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(boolean focused, Camera camera) {
        CameraPreview.getHandler(preview).postDelayed(CameraPreview.getFocusRunnable(preview), 1000);
    }
}
