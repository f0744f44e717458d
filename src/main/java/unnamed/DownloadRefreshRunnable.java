/*
 * Posted 50 ms after a thumbnail is shown, and tells the holder's progress listener, if one is
 * set, which position to refresh.
 */
package unnamed;

class DownloadRefreshRunnable implements Runnable {
    final VideoMessageView videoView;

    DownloadRefreshRunnable(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public void run() {
        if (videoView.progressListener != null) {
            videoView.progressListener.onProgress(videoView.position);
        }
    }
}
