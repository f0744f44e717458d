package com.selravik.wheetalk.widget.pulltorefresh;

/**
 * Fills the swipe menu of each row of a PullToRefreshSwipeMenuListView.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
