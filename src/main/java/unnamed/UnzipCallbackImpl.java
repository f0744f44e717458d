/*
 * Completes an emoticon download once its zip has been unpacked, using the task held by its
 * DownloadResponseListener. Success stores the emotion as downloaded, evicts its cache entry,
 * posts a state 1 event, deletes the zip and posts a load request. Failure stores download state
 * 0, posts a state -1 event and also deletes the zip.
 */
package unnamed;

import de.greenrobot.event.EventBus;

class UnzipCallbackImpl implements UnzipJob.UnzipCallback {
    final DownloadResponseListener owner;

    UnzipCallbackImpl(DownloadResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setTaskId(this.owner.task.emoticonId);
        event.setFilePath(this.owner.task.zipUrl);
        event.setState(1);
        this.owner.task.emotion.setDownloadState(1);
        this.owner.task.emotion.setProcess(100);
        this.owner.task.emotion.setDownloadTs(System.currentTimeMillis());
        AppLogger.debug(EmoticonDownloadTask.TAG, "onSuccess:" + this.owner.task.emotion.getId() + "," + this.owner.task.emotion.getName());
        EmotionDbManager.getInstance().updateEmotion(this.owner.task.emotion);
        EmotionDbManager.getInstance().removeCachedEmotion(this.owner.task.emotion);
        this.owner.task.incrementGlobalCount();
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgressEvent.class)) {
            EventBus.getDefault().post(event);
        }

        // The zip name is the last path segment of the task URL, the same name
        // DownloadResponseListener passed to UnzipJob.
        this.owner.task.deleteFile(StoragePaths.getBasePath(), "" + event.getFilePath().substring(event.getFilePath().lastIndexOf("/") + 1));
        EmoticonManager.EmoticonLoadRequest request = new EmoticonManager.EmoticonLoadRequest();
        request.setEmoticonId(this.owner.task.emoticonId);
        // When updateFlag is set, the request carries event type 2; otherwise it carries type 1.
        if (this.owner.task.updateFlag) {
            request.setEventType(2);
        } else {
            request.setEventType(1);
        }

        EventBus.getDefault().post(request);
    }

    @Override
    public void onFailure() {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setTaskId(this.owner.task.emoticonId);
        event.setFilePath(this.owner.task.zipUrl);
        event.setState(-1);
        // The timestamp is set on failure too, with download state 0 instead of 1 and no change to
        // process.
        this.owner.task.emotion.setDownloadState(0);
        this.owner.task.emotion.setDownloadTs(System.currentTimeMillis());
        EmotionDbManager.getInstance().updateEmotion(this.owner.task.emotion);
        AppLogger.debug(EmoticonDownloadTask.TAG, "onFail");
        EmotionDbManager.getInstance().removeCachedEmotion(this.owner.task.emotion);
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgressEvent.class)) {
            EventBus.getDefault().post(event);
        }

        this.owner.task.deleteFile(StoragePaths.getBasePath(), "" + event.getFilePath().substring(event.getFilePath().lastIndexOf("/") + 1));
    }
}
