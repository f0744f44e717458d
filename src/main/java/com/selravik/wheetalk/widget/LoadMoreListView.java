/*
 * A ListView that shows a progress-bar header for loading more rows when the user scrolls up to
 * the top, and auto-plays send-type message rows once scrolling stops. It registers itself as the
 * only scroll listener on the base class and forwards every callback to an externally set
 * listener. When scrolling goes idle, playVisibleItem picks a child and DelayedPlayHandler starts
 * its holder after a delay. Because this view is that holder's DismissListener, onDismiss then
 * moves on to the next visible child, so rows play one after another. Touch-scrolling, stopAllTask
 * and releasePlayingHolder cancel both handlers and detach the playing holder so the chain stops.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import unnamed.BaseChatViewHolder;
import unnamed.BaseReceiveViewHolder;
import unnamed.BaseSendViewHolder;
import unnamed.DensityUtil;
import unnamed.LoadMoreAutoPlayDismissListener;
import unnamed.LoadMorePlayingDismissListener;
import unnamed.AppLogger;
import unnamed.ScrollTouchListener;

/**
 * @description 支持 audio视频消息的 自动播放和仿微信的上拉 的ListView
 * 
 **/
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener,
		BaseSendViewHolder.DismissListener, BaseSendViewHolder.ProgressListener {

	private boolean atBottom;

	private OnScrollListener scrollListener;
	private OnLoadMoreListener loadMoreListener;

	private RelativeLayout loadMoreHeader;
	private ProgressBar progressBar;
	private LayoutInflater inflater;
	private boolean enableLoadMore;// 是否 支持上拉加载更多
	private boolean loadingMore = false;// 进度条显示情况
	private int scrollState;

	private int currentPosition;
	private int visibleCount;
	/**
	 * Half the screen height in pixels, less the value of DensityUtil.getStatusBarHeight, minus
	 * 50dp. For a 1920px screen, a 72px result and density 3: (1920 - 72) / 2 - 150 = 774. It runs
	 * as a field initializer, after the super constructor has set the context.
	 */
	private int centerOffset = (getContext().getResources()
			.getDisplayMetrics().heightPixels-DensityUtil.getStatusBarHeight(getContext()))
			/ 2
			- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					ApplicationContext.getInstance().getResources()
							.getDisplayMetrics());

	private View currentView;
	private BaseChatViewHolder viewHolderIsPlaying;
	private BaseSendViewHolder pendingViewHolder;
	private DelayedPlayHandler delayHandler = new DelayedPlayHandler(500);
	private NewMessageHandler newMessageHandler = new NewMessageHandler(300);
	private boolean canPlayMsg = true;// true scroll listerner ,false not scroll
										// listener

	private Context context;

	private static final String TAG = "LoadMoreListView";

	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// In the layout editor preview nothing is inflated, so the header and progress bar stay
		// null there.
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreHeader = (RelativeLayout) inflater.inflate(
				R.layout.load_more_header, null);

		progressBar = (ProgressBar) loadMoreHeader
				.findViewById(R.id.load_more_progressBar);

		addHeaderView(loadMoreHeader);
		// The base-class setter is called because the override below only stores the listener;
		// without this, no scroll callbacks would arrive at all.
		super.setOnScrollListener(this);
	}

	/**
	 * 设置是否支持上拉加载更多
	 * 
	 * @param enableLoadMore
	 */
	public void setEnableLoadMore(boolean enableLoadMore) {
		this.enableLoadMore = enableLoadMore;
	}

	/**
	 * 是否支持上拉加载更多
	 */
	public boolean getEnableLoadMore() {
		return enableLoadMore;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of registering it; onScroll and
		// onScrollStateChanged forward to it after their own handling.
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A listener that is also a ScrollTouchListener sees each raw touch event before the list
		// handles it.
		if (scrollListener != null
				&& scrollListener instanceof ScrollTouchListener) {
			((ScrollTouchListener) scrollListener).handleTouch(event);
		}
		return super.onTouchEvent(event);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 是否是底部
	 */
	public boolean getAtBottom() {
		return atBottom;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	/**
	 * True when the rows do not all fit, so the list can move.
	 */
	public boolean canScroll() {
		return canScrollList(1) || canScrollList(-1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 10, visible 5 and total 15 gives true. onReachBottom fires on every
		// onScroll callback while this holds, not once per arrival.
		atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
		if (atBottom && loadMoreListener != null) {
			loadMoreListener.onReachBottom();
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (enableLoadMore && loadMoreListener != null) {
			// Item 0 is the header added in initView, so this is true when the progress header is
			// on screen.
			boolean loadMore = firstVisibleItem == 0;

			// scrollState is the last value stored by onScrollStateChanged; requiring a non-idle
			// state keeps layout-only callbacks from loading. loadingMore blocks repeat calls
			// until finishLoadMore.
			if (!loadingMore && loadMore
					&& scrollState != SCROLL_STATE_IDLE) {
				progressBar.setVisibility(View.VISIBLE);
				loadingMore = true;
				notifyLoadMore();
			}
		}
	}
	

	/**
	 * @return true if the last child's bottom is above the list's bottom,
	 *         otherwise false
	 */
	public boolean isLastChildAboveBottom() {

		// With no children the index is -1, and ViewGroup.getChildAt returns null, so the result
		// is false.
		View view = getChildAt(getChildCount() - 1);
		return view!=null && view.getBottom() < getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// When auto-play is off, nothing plays, but scrollState and scrollListener still hear
			// of the rest.
			if (canPlayMsg) {
				playVisibleItem(view);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// A touch scroll turns auto-play back on even after setCanPlayMsg(false).
			canPlayMsg = true;
			AppLogger.debug("LoadMoreListView", "SCROLL_STATE_TOUCH_SCROLL");
			stopAllTask();
			break;
		default:
			break;
		}

		// Stored after the switch, so the cases above still see the previous state in the field.
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	// find a view can be played from visible items, when scrolling stops.
	@SuppressWarnings("deprecation")
	public void playVisibleItem(AbsListView view) {
		// All three references are cleared before the search, so a failed search leaves nothing
		// pending.
		viewHolderIsPlaying = null;
		pendingViewHolder = null;
		currentView = null;

		visibleCount = view.getChildCount();
		for (int i = 0; i < visibleCount; i++) {
			View child = view.getChildAt(i);
			if (child != null) {
				int center = (child.getTop() + child.getBottom()) / 2;
				int height = child.getHeight();
				int screenHeight = child.getBottom();
				// center equals the bottom only for a zero-height child. For top 100 and bottom
				// 300, the center is 200, which is more than 0.3 × 200 = 60, and 240 is below the
				// screen height, so that child is chosen. A child at -150..50 has center -50 and
				// is skipped.
				if (center != screenHeight && center > height * 0.3f
						&& screenHeight * 0.8 < getResources()
								.getDisplayMetrics().heightPixels) {
					currentView = child;
					currentPosition = i;
					schedulePlay(currentView, 500);
					// The loop stops at the first child that passes, even if schedulePlay ignores
					// it because its tag is not a BaseSendViewHolder.
					break;
				}
			}
		}
	}

	private void schedulePlay(View view, int delay) {
		Object tempHolder = view.getTag();
		// Only send-type holders are scheduled. Otherwise pendingViewHolder keeps its old value,
		// which is null after playVisibleItem.
		if (tempHolder != null && tempHolder instanceof BaseSendViewHolder) {
			pendingViewHolder = (BaseSendViewHolder) tempHolder;
			delayHandler.setDelay(delay);
			delayHandler.schedule();
		}
	}

	public void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Callers must call this once loading ends. Until then loadingMore stays true and no further
	 * onLoadMore is sent.
	 */
	public void finishLoadMore() {
		loadingMore = false;
		progressBar.setVisibility(View.GONE);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadFinished();
		}
	}

	@Override
	public void onDismiss() {
		// currentPosition and visibleCount are child indexes set by playVisibleItem. For example,
		// with 5 visible children, position 2 becomes 3, and child 3 is scheduled with no delay.
		currentPosition++;
		if (viewHolderIsPlaying != null) {
			viewHolderIsPlaying.onDeleted();
			viewHolderIsPlaying = null;
		}
		if (currentPosition < visibleCount) {
			currentView = getChildAt(currentPosition);
			if (currentView != null) {
				// The last visible child is not played when its bottom reaches the screen height,
				// so playback stops at a row that is cut off.
				if (currentPosition == visibleCount - 1
						&& currentView.getBottom() >= getResources()
								.getDisplayMetrics().heightPixels) {
					stopAllTask();
				} else {
					schedulePlay(currentView, 0);
				}
			}
		}
	}

	@Override
	public void onProgress(int position) {
		AppLogger.debug(TAG, "prepareViewfinish");
		// Requires an adapter. The count comes from the adapter the list returns, which includes
		// the header row. For a count of 20, progress at position 18 scrolls to the end.
		int count = getAdapter().getCount();
		if (count - 2 == position) {
			smoothScrollToPosition(getAdapter().getCount());
		}
	}

	public void setCanPlayMsg(boolean canPlayMsg) {
		this.canPlayMsg = canPlayMsg;
	}

	public void releasePlayingHolder() {
		cancelDelayedTasks();
		if (viewHolderIsPlaying != null) {
			viewHolderIsPlaying.onDeleted();
			// Unlike stopAllTask, this also closes the holder's menu.
			viewHolderIsPlaying.dismissMenu();
			// Removing the dismiss listener keeps a stopped holder from calling back into
			// onDismiss and starting the next row.
			viewHolderIsPlaying.setDismissListener(null);
			viewHolderIsPlaying = null;
		}
	}

	public interface OnLoadMoreListener {
		abstract void onLoadMore();

		abstract void onLoadFinished();

		abstract void onReachBottom();
	}

	public BaseChatViewHolder getViewHolderIsPlaying() {
		return viewHolderIsPlaying != null ? viewHolderIsPlaying : null;
	}

	public static void setViewHolderIsPlayingWithoutListener(LoadMoreListView listView, BaseChatViewHolder holder) {
		// Sets the playing holder without a dismiss listener, so when it ends nothing chains on.
		listView.viewHolderIsPlaying = holder;
	}

	public void setViewHolderIsPlaying(BaseChatViewHolder viewHolderIsPlaying) {
		this.viewHolderIsPlaying = viewHolderIsPlaying;
		// The argument must not be null. The listener attached here is a
		// LoadMorePlayingDismissListener, not this view.
		this.viewHolderIsPlaying
				.setDismissListener(new LoadMorePlayingDismissListener(this,
						viewHolderIsPlaying));
	}

	public void stopAllTask() {
		AppLogger.debug(TAG, "stopAllTask");
		cancelDelayedTasks();
		if (viewHolderIsPlaying != null) {
			viewHolderIsPlaying.onDeleted();
			viewHolderIsPlaying.setDismissListener(null);
			// 取消之前选择的音频记录位置。
			viewHolderIsPlaying = null;
		}
	}

	public void cancelDelayedTasks() {
		if (delayHandler != null) {
			delayHandler.cancel();
		}
		if (newMessageHandler != null) {
			newMessageHandler.cancel();
		}
	}

	public void updateUserInfo(UserEntity userEntity) {
		// Only attached children are updated. Rows bound later get their user from the adapter.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Object tag = child.getTag();
			if (tag != null && tag instanceof BaseReceiveViewHolder) {
				((BaseReceiveViewHolder) tag).setUser(userEntity);
			}
		}
	}

	// 停止当前播放，延迟播放最后一条新消息
	public void playNewMessage() {
		if (canPlayMsg) {
			stopAllTask();
			// The current holder is stopped first. After 300 ms the last visible child is played
			// if it is send-type.
			newMessageHandler.schedule();
		}
	}

	/**
	 * Runs on the looper of the thread that built the view. schedule removes any earlier post
	 * first, so at most one run is pending.
	 */
	class DelayedPlayHandler extends Handler implements Runnable {

		private int delayMillis;

		public DelayedPlayHandler(int delayMillis) {
			this.delayMillis = delayMillis;
		}

		public void setDelay(int delayMillis) {
			this.delayMillis = delayMillis;
		}

		public void cancel() {
			removeCallbacks(this);
		}

		public void schedule() {
			cancel();
			postDelayed(this, delayMillis);
		}

		@Override
		public void run() {
			if (pendingViewHolder != null) {
				if (viewHolderIsPlaying != null) {
					viewHolderIsPlaying.onDeleted();
				}
				// Registering this view as the listener is what lets onDismiss chain to the next
				// child when this holder ends.
				pendingViewHolder.setDismissListener(LoadMoreListView.this);
				viewHolderIsPlaying = pendingViewHolder;
				pendingViewHolder.reset();
			}
		}
	}

	public class NewMessageHandler extends Handler implements Runnable {

		private int delayMillis;

		public NewMessageHandler(int delayMillis) {
			this.delayMillis = delayMillis;
		}

		public void cancel() {
			removeCallbacks(this);
		}

		public void schedule() {
			cancel();
			postDelayed(this, delayMillis);
		}

		@Override
		public void run() {
			BaseChatViewHolder tempHolder = null;
			AppLogger.debug("LoadMoreListView", "play new msg ");
			int count = getChildCount();
			View child = getChildAt(count - 1);
			if (child != null) {
				Object tag = child.getTag();
				if (tag != null && tag instanceof BaseSendViewHolder) {
					AppLogger.debug("LoadMoreListView", "locat it and play new msg ");
					tempHolder = (BaseSendViewHolder) tag;
					// This handler does not stop a previous holder itself; playNewMessage has
					// already done that through stopAllTask.
					viewHolderIsPlaying = tempHolder;
					viewHolderIsPlaying
							.setDismissListener(new LoadMoreAutoPlayDismissListener(
									LoadMoreListView.this));
					viewHolderIsPlaying.reset();
				}
			}
		}

	}
}
