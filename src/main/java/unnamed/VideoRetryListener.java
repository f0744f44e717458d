/*
 * A retry tap on the size tip calls startDownload, which checks the network and resumes an
 * existing entry before requesting a new one.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget.RetryTextView;

class VideoRetryListener implements RetryTextView.RetryListener {
    final RecvVideoViewHolder holder;

    VideoRetryListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onRetry() {
        this.holder.startDownload();
    }
}
