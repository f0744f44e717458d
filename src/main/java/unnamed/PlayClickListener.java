/*
 * Throttled tap handler on the play icon that either hands the message over for playback or starts
 * its download.
 */
package unnamed;

import android.view.View;

class PlayClickListener extends ThrottledClickListener {
    final RecvVideoViewHolder holder;

    PlayClickListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        // Taps are ignored when the message is destroying and the countdown has fewer than 2 ms
        // left.
        if(!this.holder.isDestroying || this.holder.countdownHandler.getRemainingMillis() >= 2) {
            AppLogger.debug(RecvVideoViewHolder.TAG7, "onclick " + this.holder.downloadState.toString());
            // A download that is already waiting, started or loading is left alone. Otherwise
            // MessageHelper.isVideoCached decides: true plays through actionListener, false calls
            // startDownload.
            if(this.holder.downloadState != DownloadRequest.State.LOADING && this.holder.downloadState != DownloadRequest.State.WAITING
                    && this.holder.downloadState != DownloadRequest.State.STARTED) {
                this.holder.isExpired = MessageHelper.isVideoCached(this.holder.message);
                if(this.holder.isExpired) {
                    if(this.holder.actionListener != null) {
                        this.holder.actionListener.onPlayVideo(this.holder.message);
                    }
                }
                else {
                    this.holder.startDownload();
                }
            }
        }
    }
}
