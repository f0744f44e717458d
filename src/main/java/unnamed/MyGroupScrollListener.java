package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;

/**
 * Tracks scroll state on the group list: marks the adapter as scrolling
 * while the list moves and schedules a refresh of the visible items once
 * scrolling stops.
 */
public class MyGroupScrollListener implements AbsListView.OnScrollListener {

	final MyGroupActivity activity;

	public MyGroupScrollListener(MyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		/* 什么都不做的处理 */
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the list moves, the adapter is flagged as scrolling. When it stops, message 1301
		// refreshes the visible items 120 ms later. Any new scroll removes that pending message
		// first.
		switch (scrollState) {
			/* 当不滚动时 */
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				MyGroupActivity.getAdapter(activity).setSelectable(false);
				// 延迟刷新可见项
				MyGroupActivity.getHandler(activity).sendEmptyMessageDelayed(1301, 120);
				break;
			/* 用户的手指离开屏幕后，由于惯性滑动屏幕的时候 */
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				MyGroupActivity.getAdapter(activity).setSelectable(true);
				// 取消待执行的刷新
				MyGroupActivity.getHandler(activity).removeMessages(1301);
				break;
			/* 正在滚动时 */
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				MyGroupActivity.getAdapter(activity).setSelectable(true);
				// 取消待执行的刷新
				MyGroupActivity.getHandler(activity).removeMessages(1301);
				break;
		}
	}
}
