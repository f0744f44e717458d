package unnamed;

import com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget.RetryTextView;

/**
 * Clicking retry starts the holder's download again.
 */
class RetryCallback implements RetryTextView.RetryListener {
    final VideoMessageView holder;

    RetryCallback(VideoMessageView holder) {
        this.holder = holder;
    }

    @Override
    public void onRetry() {
        this.holder.startDownload();
    }
}
