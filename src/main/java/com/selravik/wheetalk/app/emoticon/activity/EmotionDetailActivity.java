/*
 * Shows one emoticon group's detail inside a scroll view under a swipe-refresh layout: an item
 * header bound through EmoticonDetailItem, an image grid, a share list and text views. A reload
 * panel can take the scroll view's place. The group id comes from an intent extra. loadAdapters
 * installs empty adapters, binds the refresh listener and posts EmotionDetailRefreshRunnable to
 * start loading. fetchDetail allows one request at a time and sends the result to the response and
 * error listener classes. The static accessors give those classes the views, adapters and id, and
 * let them bind a detail, attach grid touch handling and swap the visible panel.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.widget.ExpandableHeightGridView;
import com.selravik.wheetalk.widget.ExpandableHeightListView;
import com.selravik.wheetalk.widget.SwipeRefreshLayout;

import unnamed.AccountManager;
import unnamed.EmoticonApi;
import unnamed.EmoticonDetailItem;
import unnamed.EmoticonListHolder;
import unnamed.EmoticonPopupManager;
import unnamed.EmotionDetailErrorListener;
import unnamed.EmotionDetailItemClickListener;
import unnamed.EmotionDetailLoadRunnable;
import unnamed.EmotionDetailRefreshListener;
import unnamed.EmotionDetailRefreshRunnable;
import unnamed.EmotionDetailGroupResponseListener;
import unnamed.EmotionGridAdapter;
import unnamed.EmotionShareAdapter;
import unnamed.EmoticonGridPressTouchListener;

/**
 * Emotion detail
 */
public class EmotionDetailActivity extends BaseActivity {

	/**
	 * Refresh layout
	 */
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Refresh status
	 */
	private boolean loading = false;
	/**
	 * Reload layout
	 */
	private RelativeLayout reloadLayout;
	/**
	 * Content layout
	 */
	private LinearLayout contentLayout;
	/**
	 * Scroll layout
	 */
	private ScrollView scrollView;
	/**
	 * Preview tips
	 */
	private TextView previewTipsView;
	/**
	 * Info Image grid
	 */
	private ExpandableHeightGridView infoGrid;
	/**
	 * Share des
	 */
	private TextView shareDesView;
	/**
	 * Share info
	 */
	private ExpandableHeightListView shareInfoList;
	/**
	 * Announce
	 */
	private TextView announceView;
	/**
	 * Item view holder
	 */
	private EmoticonListHolder loadingHelper;
	/**
	 * Emotion detail share item helper
	 */
	private EmoticonDetailItem detailShareHelper;
	/**
	 * Emotion id
	 */
	private long emotionId = -1;
	/**
	 * Back
	 */
	private ImageView backButton;
	/**
	 * Top bar title
	 */
	private TextView titleView;
	/**
	 * Grid adapter
	 */
	private EmotionGridAdapter gridAdapter;
	/**
	 * List adapter
	 */
	private EmotionShareAdapter listAdapter;

	// Accessors used by the listener and task classes

	public static SwipeRefreshLayout getRefreshLayout(EmotionDetailActivity activity) {
		return activity.refreshLayout;
	}

	public static LinearLayout getContentLayout(EmotionDetailActivity activity) {
		return activity.contentLayout;
	}

	public static ScrollView getScrollView(EmotionDetailActivity activity) {
		return activity.scrollView;
	}

	public static ExpandableHeightGridView getInfoGrid(EmotionDetailActivity activity) {
		return activity.infoGrid;
	}

	public static TextView getShareDesView(EmotionDetailActivity activity) {
		return activity.shareDesView;
	}

	public static ExpandableHeightListView getShareInfoList(EmotionDetailActivity activity) {
		return activity.shareInfoList;
	}

	public static TextView getAnnounceView(EmotionDetailActivity activity) {
		return activity.announceView;
	}

	public static EmotionGridAdapter getGridAdapter(EmotionDetailActivity activity) {
		return activity.gridAdapter;
	}

	public static EmotionShareAdapter getListAdapter(EmotionDetailActivity activity) {
		return activity.listAdapter;
	}

	public static long getEmotionId(EmotionDetailActivity activity) {
		return activity.emotionId;
	}

	public static void setLoading(EmotionDetailActivity activity, boolean loading) {
		activity.loading = loading;
	}

	/**
	 * Forwards to fetchDetail, which does nothing while a request is pending.
	 */
	public static void requestDetail(EmotionDetailActivity activity, long eid) {
		activity.fetchDetail(eid);
	}

	public static void showDetailFor(EmotionDetailActivity activity, EmotionDetail detail) {
		activity.bindDetail(detail);
	}

	public static void bindGridTouch(EmotionDetailActivity activity, GridView grid, EmotionDetail detail) {
		activity.setupGridTouch(grid, detail);
	}

	public static void applyVisibilities(EmotionDetailActivity activity, int scrollVisibility, int reloadVisibility) {
		activity.setVisibilities(scrollVisibility, reloadVisibility);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion_detail);
		// Read before initViews and loadAdapters, so the id is in place before any load is posted.
		emotionId = this.getIntent().getLongExtra("emotion_id", -1);
		initViews();
		loadAdapters();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.emotion_detail_swipe_rl);
		contentLayout = (LinearLayout) findViewById(R.id.emotion_detail_item_rl);
		previewTipsView = (TextView) findViewById(R.id.emotion_detail_preview_tips_tv);
		infoGrid = (ExpandableHeightGridView) findViewById(R.id.emotion_detail_info_img_gv);
		shareDesView = (TextView) findViewById(R.id.emotion_detail_share_des_tv);
		shareInfoList = (ExpandableHeightListView) findViewById(R.id.emotion_detail_share_info_img_gv);
		announceView = (TextView) findViewById(R.id.emotion_detail_announce_tv);
		loadingHelper = new EmoticonListHolder(this);
		// The holder wraps the content layout, which bindDetail later fills through the share
		// helper.
		loadingHelper.setView(contentLayout);
		backButton = (ImageView) findViewById(R.id.emotion_title_back_ib);
		backButton.setImageResource(R.drawable.emoticon_top_bar_back_ic);
		loadingHelper.findViews();
		titleView = (TextView) findViewById(R.id.emotion_title_tv);
		refreshLayout.setColorSchemeColors(AccountManager.getInstance().getLuckyColor().getColor());
		reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);
		scrollView = (ScrollView) findViewById(R.id.emoticon_detail_sv);
		// The content stays invisible but keeps its space until a detail is bound and shown.
		contentLayout.setVisibility(View.INVISIBLE);
		titleView.setText(getString(R.string.emoticon_detail_title));
	}

	private void loadAdapters() {
		detailShareHelper = new EmoticonDetailItem();
		// Both adapters start with no data; the header row of the share list is turned off.
		gridAdapter = new EmotionGridAdapter(null, this);
		listAdapter = new EmotionShareAdapter(null, null, null, this);
		listAdapter.setHeaderEnabled(false);
		infoGrid.setAdapter(gridAdapter);
		// Both expandable views are switched to expanded mode before they are filled.
		infoGrid.setExpanded(true);
		shareInfoList.setAdapter(listAdapter);
		shareInfoList.setExpanded(true);
		// The refresh listener is bound here, just before the first load is posted, rather than in
		// onCreate.
		bindListeners();
		// Posting defers the first load until the refresh layout's queue runs, after onCreate
		// returns.
		refreshLayout.post(new EmotionDetailRefreshRunnable(this));
	}

	/**
	 * Unlike the preview screen, the emotion is bound without a null check and without setting the
	 * share-text flag.
	 */
	private void bindDetail(EmotionDetail detail) {
		detailShareHelper.hide();
		detailShareHelper.setState(loadingHelper);
		detailShareHelper.bindData(detail.getEmotion());
		detailShareHelper.show();
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new EmotionDetailRefreshListener(this));
	}

	private void setupGridTouch(GridView grid, EmotionDetail detail) {
		// The click listener, built from this activity, the detail and the grid, is wrapped in a
		// press-tracking touch listener and set on the grid's touch events.
		grid.setOnTouchListener(new EmoticonGridPressTouchListener(
				new EmotionDetailItemClickListener(this, detail, grid)));
	}

	private void fetchDetail(long eid) {
		// A second call while a request is pending does nothing; the flag is set before the
		// request is sent.
		if (!loading) {
			loading = true;
			EmoticonApi api = new EmoticonApi();
			api.fetchGroup(eid, new EmotionDetailGroupResponseListener(this),
					new EmotionDetailErrorListener(this));
		}
	}

	private void setVisibilities(int scrollvisibility, int reloadVisibility) {
		scrollView.setVisibility(scrollvisibility);
		reloadLayout.setVisibility(reloadVisibility);
	}

	public void onReload(View view) {
		// Reload posts EmotionDetailLoadRunnable, not the refresh runnable used for the first
		// load.
		refreshLayout.post(new EmotionDetailLoadRunnable(this));
	}

	public void onBack(final View view) {
		finish();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup belongs to a shared manager singleton, so it is dismissed here to close any
		// popup this screen opened.
		EmoticonPopupManager.getInstance().dismissPopup();
		detailShareHelper.hide();
		listAdapter.release();
	}
}
