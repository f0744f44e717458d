/*
 * Sets the adapter's choosing flag while the contact list is being dragged or flung, and on idle
 * clears it and reloads the visible avatars through refreshVisibleItems.
 */
package unnamed;

import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {

	ContactScrollListener(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// contactAdapter is assigned only in refreshAdapter, so this depends on loading having
			// finished.
			fragment.contactAdapter.setChoosing(false);
			fragment.refreshVisibleItems();
			break;
		// 正在滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			fragment.contactAdapter.setChoosing(true);
			break;
		// 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			fragment.contactAdapter.setChoosing(true);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
