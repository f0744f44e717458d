/*
 * Play-icon handler: it either plays a cached video or starts its download, and does nothing while
 * a download is already loading, waiting or started.
 */
package unnamed;

import android.view.View;

class VideoClickListener extends ThrottledClickListener {

    final VideoMessageView videoView;

    VideoClickListener(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public void onThrottledClick(View v) {
        // For a self-destructing message that is counting down, taps only pass while the countdown
        // still has at least 2 ms left.
        if (!videoView.isDestroying || videoView.countdownHandler.getRemainingMillis() >= 2) {
            AppLogger.debug(VideoMessageView.TAG14, "onclick " + videoView.downloadState.toString());
            if (videoView.downloadState != DownloadRequest.State.LOADING &&
                    videoView.downloadState != DownloadRequest.State.WAITING &&
                    videoView.downloadState != DownloadRequest.State.STARTED) {
                // The field stores whether the video file is already cached: false starts a
                // download, true asks the action listener to play it.
                videoView.downloadPending = MessageHelper.isVideoCached(videoView.message);
                if (!videoView.downloadPending) {
                    videoView.startDownload();
                } else if (videoView.actionListener != null) {
                    videoView.actionListener.onPlayVideo(videoView.message);
                }
            }
        }
    }
}
