package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.android.http.exception.HttpException;

import java.io.File;

import unnamed.DownloadRequest.State;

/**
 * Download progress for the video in one holder.
 */
class DownloadCallback extends DownloadListener<File> {
    final VideoMessageView holder;

    DownloadCallback(VideoMessageView holder) {
        this.holder = holder;
    }

    /**
     * Every callback acts only when url is non-empty and equals holder.url. Events for any other
     * URL are logged and dropped, so a download that no longer matches the holder cannot change
     * its views.
     */
    @Override
    public void onDownloadSuccess(String url, DownloadResult<File> result) {
        AppLogger.debug(VideoMessageView.TAG, "onSuccess" + url + " #### " + this.holder.url);

        if (!TextUtils.isEmpty(url) && url.equals(this.holder.url)) {
            // On success the progress text, bar and cancel icon are hidden.
            this.holder.downloadState = State.SUCCESS;
            this.holder.downloadProgressText.setVisibility(View.INVISIBLE);
            this.holder.downloadProgressBar.setVisibility(View.INVISIBLE);
            this.holder.downloadCancelIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * On failure the state is recorded, the error is logged and saved, and the retry prompt is
     * shown.
     */
    @Override
    public void onDownloadFailed(String url, HttpException exception, String message) {
        AppLogger.debug(VideoMessageView.TAG, url + " #### " + this.holder.url);

        if (!TextUtils.isEmpty(url) && url.equals(this.holder.url)) {
            this.holder.downloadState = State.FAILURE;
            AppLogger.errorAndSave(VideoMessageView.TAG, "download failed");
            this.holder.showRetry();
        }

    }

    /**
     * Each progress tick marks the download as LOADING and keeps the cancel icon visible.
     */
    @Override
    public void onDownloadProgress(String url, long total, long current, boolean isUploading) {
        super.onDownloadProgress(url, total, current, isUploading);
        AppLogger.debug(VideoMessageView.TAG, "onloading " + url + " #### " + this.holder.url);

        if (!TextUtils.isEmpty(url) && url.equals(this.holder.url)) {
            this.holder.downloadState = State.LOADING;
            this.holder.downloadCancelIcon.setVisibility(View.VISIBLE);
            this.holder.updateProgress(total, current);
        }

    }

    @Override
    public void onDownloadStart(String url) {
        super.onDownloadStart(url);
        AppLogger.debug(VideoMessageView.TAG, "onStart" + url + " #### " + this.holder.url);

        if (!TextUtils.isEmpty(url) && url.equals(this.holder.url)) {
            this.holder.downloadState = State.STARTED;
            this.holder.showLoading();
        }

    }

    /**
     * On cancel the row goes back to showing the file size of the holder's message.
     */
    @Override
    public void onDownloadCancelled(String url) {
        AppLogger.debug(VideoMessageView.TAG, "onCancelled" + url + " #### " + this.holder.url);

        super.onDownloadCancelled(url);
        if (!TextUtils.isEmpty(url) && url.equals(this.holder.url)) {
            this.holder.downloadState = State.CANCELLED;
            this.holder.showFileSize(this.holder.message);
        }

    }
}
