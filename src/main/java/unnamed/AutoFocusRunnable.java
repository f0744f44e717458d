/*
 * Runnable that starts one camera autofocus pass for a CameraPreview and passes the preview's own
 * autoFocusCallback.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.qrcode.widge.CameraPreview;

public class AutoFocusRunnable implements Runnable {

    final CameraPreview preview;

    public AutoFocusRunnable(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // All four checks must pass. The camera is fetched again for the call, so a null camera
        // skips focusing instead of throwing.
        if (CameraPreview.getCamera(preview) != null &&
                CameraPreview.isPreviewReady(preview) &&
                CameraPreview.isFocusEnabled(preview) &&
                CameraPreview.isSafeToFocus(preview)) {
            CameraPreview.getCamera(preview).autoFocus(preview.autoFocusCallback);
        }
    }
}
