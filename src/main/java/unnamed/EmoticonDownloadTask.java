/*
 * Background job that fetches one emoticon group's zip. It copies the id, URL, name and update
 * flag out of the Emotion at construction. onRun first sends a download record through
 * EmoticonApi, with response and error handlers bound to this task, and then starts a
 * DownloadManager download to a local path built from the URL. Progress goes to a
 * DownloadResponseListener, and cancelling stops the download by its URL.
 */
package unnamed;

import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.io.File;

public class EmoticonDownloadTask extends BackgroundTask {

    /**
     * Set in onRun. onCancel uses it to tell whether a download was ever started.
     */
    private transient DownloadInfo downloadTask;

    long emoticonId;
    String zipUrl;
    String emoticonName;
    /**
     * The transient fields are skipped when the task is serialized, so only the copied id, URL,
     * name and flag would survive.
     */
    transient Emotion emotion;
    DownloadListener progressListener;
    boolean updateFlag = false;
    static final String TAG = EmoticonDownloadTask.class.getName();

    public EmoticonDownloadTask(Emotion emotion) {
        // The policy is tagged with the zip URL, the same key that onCancel passes to
        // DownloadManager.cancel.
        super(new RequestPolicy(0).addTags(emotion.getZipUrl()));
        progressListener = new DownloadResponseListener(this);
        emoticonId = emotion.getId();
        zipUrl = emotion.getZipUrl();
        emoticonName = emotion.getName();
        this.emotion = emotion;
        updateFlag = emotion.isUpdate();
    }

    @Override
    public void onAdded() {
        AppLogger.debug(TAG, "onAdded," + emoticonId + "," + emoticonName);
    }

    @Override
    public void onRun() throws Throwable {
        AppLogger.debug(TAG, "onRun," + emoticonId + "," + emoticonName);
        fetchEmoticon(emoticonId);
        // The local target path is derived from zipUrl alone, so the same URL always maps to the
        // same file.
        downloadTask = DownloadManager.getInstance().download(zipUrl, emoticonName, FileUtils.buildLocalPathFromUrl(zipUrl), true,
                false, null, null, progressListener);
    }

    /**
     * Raises the stored group index by one only when it is already non-zero, for example 3 becomes
     * 4 while 0 stays 0.
     */
    final void incrementGlobalCount() {
        int emCount = HighChatPreferences.getEmoticonGroupIndex();
        if (emCount != 0) {
            emCount++;
            HighChatPreferences.setEmoticonGroupIndex(emCount);
        }
    }

    private void fetchEmoticon(long emoticonId) {
        EmoticonApi api = new EmoticonApi();
        EmoticonDownloadResponseHandler responseHandler = new EmoticonDownloadResponseHandler(this);
        EmoticonDownloadErrorHandler errorResponseHandler = new EmoticonDownloadErrorHandler(this);
        // Both handlers hold this task, so they can reach its fields and helpers when the server
        // answers.
        api.recordGroupDownload(emoticonId, responseHandler, errorResponseHandler);
    }

    @Override
    protected RetryDecision shouldReRunOnThrowable(Throwable t, int reqId, int retryCount) {
        return RetryDecision.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 0;
    }

    /**
     * Joins path and name with the platform separator. A missing file is ignored and the result of
     * delete is not checked.
     */
    void deleteFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onCancel() {
        AppLogger.debug(TAG, "onCancel");
        // Before onRun has started a download the field is null, so there is nothing to cancel.
        if (downloadTask != null) {
            DownloadManager.getInstance().cancel(zipUrl);
        }
    }
}
