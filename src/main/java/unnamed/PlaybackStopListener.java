/*
 * When the mode-1 guide video stops, it marks the fragment finished and, the first time only,
 * reports to analytics whether at least 20 seconds (20,000 ms) had played.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

class PlaybackStopListener implements GLVideoView.OnStopPlayBackListener {

    final MediaGuideFragment fragment;

    PlaybackStopListener(MediaGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStopped() {
        fragment.markFinished();
        if (!fragment.watchedEnough) {
            AnalyticsReporter.reportStartPageVideo(fragment.videoView.getCurrentPosition() >= 20 * 1000 ? true : false);
            fragment.watchedEnough = true;
        }
    }
}
