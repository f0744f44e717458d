/*
 * Shows a download-failed message in which a short piece of the text is made clickable through a
 * RetryClickableSpan built around this view. A RetryListener passed to setOnReryListenner is kept
 * in a public field.
 */
package com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import unnamed.RetryClickableSpan;

public class RetryTextView extends TextView {
	
	public RetryListener retryListener;

    public RetryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RetryTextView(Context context) {
        super(context);
    }

    public void setOnReryListenner(RetryListener listener) {
        retryListener = listener;
    }

    public void showRetryText() {
        String text = getContext().getResources().getString(R.string.chat_download_failed_pls_retry);
        SpannableString spanableInfo = new SpannableString(text);
        // The span runs from length-5 to length-1, which is the four characters before the last
        // one. For a 20-character string it covers indices 15 to 18. The string resource must be
        // at least 5 characters long for these bounds to be valid.
        spanableInfo.setSpan(new RetryClickableSpan(this), text.length() - 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanableInfo);
        setLinkTextColor(getContext().getResources().getColor(android.R.color.white));
        // Without LinkMovementMethod, taps would not reach the clickable span.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static interface RetryListener {
        void onRetry();
    }


}
