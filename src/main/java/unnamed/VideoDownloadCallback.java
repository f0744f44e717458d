/*
 * Download listener for one holder that turns download events into the holder's state field and
 * progress views. An event is applied only when its URL matches the holder's current videoUrl.
 * Events with an empty URL are ignored, and so are events for a download started before the holder
 * was bound to another message. PlayClickListener and CancelDownloadClickListener read the state
 * set here to decide whether a download is running.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.android.http.exception.HttpException;

import java.io.File;

class VideoDownloadCallback extends DownloadListener<File> {
    final RecvVideoViewHolder holder;

    VideoDownloadCallback(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onDownloadCancelled(String url) {
        AppLogger.debug(RecvVideoViewHolder.TAG7, "onCancelled" + url + " #### " + this.holder.videoUrl);
        super.onDownloadCancelled(url);
        if(!TextUtils.isEmpty(url) && url.equals(this.holder.videoUrl)) {
            this.holder.downloadState = DownloadRequest.State.CANCELLED;
            // A cancelled download returns to the file-size tip, which also hides the progress
            // views and the cancel icon.
            this.holder.showVideoSizeTip(this.holder.message);
        }
    }

    @Override
    public void onDownloadFailed(String url, HttpException exception, String msg) {
        AppLogger.debug(RecvVideoViewHolder.TAG7, url + " #### " + this.holder.videoUrl);
        if(!TextUtils.isEmpty(url) && url.equals(this.holder.videoUrl)) {
            this.holder.downloadState = DownloadRequest.State.FAILURE;
            AppLogger.errorAndSave(RecvVideoViewHolder.TAG7, "download failed");
            // The size tip turns into a retry button wired to VideoRetryListener.
            this.holder.showRetry();
        }
    }

    @Override
    public void onDownloadProgress(String url, long total, long current, boolean isUploading) {
        super.onDownloadProgress(url, total, current, isUploading);
        AppLogger.debug(RecvVideoViewHolder.TAG7, "onloading " + total + " #### " + current);
        if(!TextUtils.isEmpty(url) && url.equals(this.holder.videoUrl)) {
            this.holder.downloadState = DownloadRequest.State.LOADING;
            this.holder.cancelIv.setVisibility(View.VISIBLE);
            // Progress also shows the cancel icon again; 500,000 of 2,000,000 bytes shows 25%.
            this.holder.updateProgress(total, current);
        }
    }

    @Override
    public void onDownloadStart(String url) {
        super.onDownloadStart(url);
        AppLogger.debug(RecvVideoViewHolder.TAG7, "onStart" + url + " #### " + this.holder.videoUrl);
        if(!TextUtils.isEmpty(url) && url.equals(this.holder.videoUrl)) {
            this.holder.downloadState = DownloadRequest.State.STARTED;
            this.holder.showDownloadProgress();
        }
    }

    @Override
    public void onDownloadSuccess(String url, DownloadResult<File> result) {
        AppLogger.debug(RecvVideoViewHolder.TAG7, "onSuccess" + url + " #### " + this.holder.videoUrl);

        // On success only the progress views and the cancel icon are hidden; the size tip is left
        // as it was.
        if(!TextUtils.isEmpty(url) && url.equals(this.holder.videoUrl)) {
            this.holder.downloadState = DownloadRequest.State.SUCCESS;
            this.holder.downloadProgressText.setVisibility(View.INVISIBLE);
            this.holder.downloadProgressBar.setVisibility(View.INVISIBLE);
            this.holder.cancelIv.setVisibility(View.INVISIBLE);
        }
    }
}
