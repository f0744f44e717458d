/*
 * Cancel icon handler: it refreshes the holder's download entry for the current url and cancels it
 * only while the holder's own cached state is loading, waiting or started.
 */
package unnamed;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
    final VideoMessageView videoView;

    DownloadCancelClickListener(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public void onClick(View v) {
        videoView.downloadInfo = DownloadManager.getInstance().getDownloadInfo(videoView.url);
        // The state tested is the holder's field set during binding, not the state of the entry
        // fetched just above.
        if (videoView.downloadState == DownloadRequest.State.LOADING ||
                videoView.downloadState == DownloadRequest.State.WAITING ||
                videoView.downloadState == DownloadRequest.State.STARTED) {
            if (videoView.downloadInfo != null) {
                DownloadManager.getInstance().cancel(videoView.downloadInfo);
            }
        }
    }
}
