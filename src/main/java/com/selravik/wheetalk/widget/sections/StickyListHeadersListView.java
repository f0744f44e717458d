package com.selravik.wheetalk.widget.sections;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's list with sticky section headers (stickylistheaders' StickyListHeadersListView).
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
