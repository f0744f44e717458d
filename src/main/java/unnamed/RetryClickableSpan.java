package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget.RetryTextView;

/**
 * Clickable text that forwards to the view's retry listener. With no listener set, a click does
 * nothing.
 */
public class RetryClickableSpan extends ClickableSpan {
    final RetryTextView textView;

    public RetryClickableSpan(RetryTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if (this.textView.retryListener != null) {
            this.textView.retryListener.onRetry();
        }

    }
}
