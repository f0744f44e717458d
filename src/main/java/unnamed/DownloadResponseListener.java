/*
 * Turns each outcome of one emoticon pack's zip download into work for the rest of the pipeline.
 * Progress and failure become DownloadProgressEvent posts on the default EventBus. Success drops
 * the task from DownloadManager and queues an UnzipJob whose callback completes the download.
 * Failure and cancel evict the emotion from EmotionDbManager's cache.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;
import de.greenrobot.event.EventBus;

class DownloadResponseListener extends DownloadListener<File> {
    /**
     * UnzipCallbackImpl reads this same task's id, URL and emotion once unzipping ends.
     */
    final EmoticonDownloadTask task;

    DownloadResponseListener(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadFailed(String url, HttpException error, String message) {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setTaskId(this.task.emoticonId);
        event.setFilePath(this.task.zipUrl);
        event.setState(-1);
        AppLogger.error(EmoticonDownloadTask.TAG, this.task.zipUrl + "," + message);
        // The event is built either way but posted only while a subscriber for
        // DownloadProgressEvent is registered.
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgressEvent.class)) {
            EventBus.getDefault().post(event);
        }

        try {
            throw new HttpException();
        } catch (HttpException e) {
            e.printStackTrace();
            // The DownloadManager entry is keyed by zipUrl, the same key removed on success.
            DownloadManager.getInstance().removeTask(this.task.zipUrl);
            EmotionDbManager.getInstance().removeCachedEmotion(this.task.emotion);
        }
    }

    @Override
    public void onDownloadProgress(String url, long totalBytes, long bytesDone, boolean flag) {
        super.onDownloadProgress(url, totalBytes, bytesDone, flag);
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setTaskId(this.task.emoticonId);
        event.setFilePath(this.task.zipUrl);
        event.setBytesDone(bytesDone);
        event.setTotalBytes(totalBytes);
        event.setState(2);
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgressEvent.class)) {
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void onDownloadSuccess(String url, DownloadResult<File> result) {
        AppLogger.debug(EmoticonDownloadTask.TAG, "onSuccess," + this.task.emoticonId + "," + this.task.emoticonName);
        DownloadManager.getInstance().removeTask(this.task.zipUrl);
        // The file name is the URL text after the last slash, e.g. a zipUrl ending in
        // /packs/p7.zip gives p7.zip; with no slash lastIndexOf is -1 and the whole URL is used.
        UnzipJob job = new UnzipJob(StoragePaths.getBasePath(), "" + this.task.zipUrl.substring(this.task.zipUrl.lastIndexOf("/") + 1), this.task.emoticonId, new UnzipCallbackImpl(this));
        ApplicationContext.getInstance().getJobManager().addJob(job);
    }

    @Override
    public void onDownloadCancelled(String url) {
        super.onDownloadCancelled(url);
        EmotionDbManager.getInstance().removeCachedEmotion(this.task.emotion);
    }
}
