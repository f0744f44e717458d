package unnamed;

import com.android.http.exception.HttpException;

/**
 * Hears about one download: start, progress (bytes so far of the total), success with the saved
 * file, failure or cancel. Callbacks come on the main thread.
 */
public abstract class DownloadListener<T> {
    public void onDownloadStart(String url) {
    }

    public void onDownloadProgress(String url, long total, long current, boolean isUploading) {
    }

    public abstract void onDownloadSuccess(String url, DownloadResult<T> result);

    public abstract void onDownloadFailed(String url, HttpException e, String message);

    public void onDownloadCancelled(String url) {
    }
}
