/*
 * Handler that reads a download percentage from each message's data bundle and passes it to the
 * UpdateApkService's progress setter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selravik.wheetalk.app.settings.update.UpdateApkService;

public class DownloadProgressHandler extends Handler {

    final UpdateApkService service;

    public DownloadProgressHandler(UpdateApkService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Bundle.getInt returns 0 when the "Percent" key is absent.
        int percent = msg.getData().getInt("Percent");
        UpdateApkService.setProgress(service, percent);
    }
}
