/*
 * Tracks the scroll state of the group search list: the adapter's selectable flag is set while the
 * list moves by touch or fling and cleared when it stops, and at that point the visible avatars
 * are refreshed.
 */
package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

/**
 * Marks the adapter as scrolling while the list moves and refreshes the
 * visible items when it stops.
 */
public class SearchMyGroupScrollListener implements AbsListView.OnScrollListener {

	final SearchMyGroupActivity activity;

	public SearchMyGroupScrollListener(SearchMyGroupActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            /*停止滚动的处理*/
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                SearchMyGroupActivity.getAdapter(this.activity).setSelectable(false);
                // The refresh runs at once on idle, with no delay, and this listener never
                // triggers one while the list is moving.
                this.activity.refreshVisibleAvatars();
                break;
            /* 用户的手指离开屏幕后，由于惯性滑动屏幕的时候 */
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                SearchMyGroupActivity.getAdapter(this.activity).setSelectable(true);
                break;
            /*手指接触滑动的时候*/
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                SearchMyGroupActivity.getAdapter(this.activity).setSelectable(true);
                break;
        }
    }

    /**
     * Per-frame scroll positions are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // noop
    }
}
