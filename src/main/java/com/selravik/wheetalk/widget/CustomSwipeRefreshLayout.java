/*
 * Makes pull-to-refresh work with a StickyListHeadersListView by judging from the list's own
 * position whether it can still scroll up; with no list set, the base class decides.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selravik.wheetalk.widget.sections.StickyListHeadersListView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private StickyListHeadersListView listView;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickyListHeadersListView(
            StickyListHeadersListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean canChildScrollUp() {
        boolean canScrollUp = false;
        if (listView != null) {
            // The list can scroll up when it has rows and either is past its first item or has its
            // first row partly above the top. An empty list returns false, so the refresh gesture
            // is allowed.
            if ((listView.getListChildCount() > 0)
                    && ((listView.getFirstVisiblePosition() > 0) || (listView
                    .getListChildAt(0).getTop() < 0))) {
                canScrollUp = true;
            }
        } else {
            canScrollUp = super.canChildScrollUp();
        }
        return canScrollUp;
    }

}
