/*
 * Runnable that registers the QR code view for one preview frame from its camera and does nothing
 * when the camera is null.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.qrcode.widge.QRCodeView;

public class PreviewRequestTask implements Runnable {

    final QRCodeView view;

    public PreviewRequestTask(QRCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (QRCodeView.getCamera(view) != null) {
            QRCodeView.getCamera(view).setOneShotPreviewCallback(view);
        }
    }
}
