/*
 * Background thread that repeatedly fetches the service's data source and processes it until the
 * service reports the download complete.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.update.UpdateApkService;

public class DownloadThread extends Thread {
    final UpdateApkService service;

    public DownloadThread(UpdateApkService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        try {
            while (!UpdateApkService.isDownloadComplete(service)) {
                UpdateApkService.processDataSource(service, UpdateApkService.getDataSource(service));
            }
        } catch (Exception e) {
            AppLogger.error(UpdateApkService.getLogTag() + " getDataSource:", e.getMessage());
        }
    }
}
