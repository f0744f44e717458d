/*
 * Lists shared emoticons in a sticky-header list with two sections, filled by two separate
 * requests: hot groups and latest groups. Loading starts from a StartRefreshRunnable posted in
 * loadData. Response classes outside this one store results through setEmotions and setHotDetails,
 * count answers with nextPage and call updateAdapterFromActivity, which only rebuilds the sections
 * once page reaches 2. The activity is registered on the EventBus between onCreate and onDestroy.
 * The top-bar menu opens a dialog that is built once, with two entries labelled from the manager
 * and upload strings.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.Section;
import com.selravik.wheetalk.widget.CustomSwipeRefreshLayout;
import com.selravik.wheetalk.widget.sections.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import de.greenrobot.event.EventBus;
import unnamed.AppLogger;
import unnamed.AvatarPickerDialog;
import unnamed.EmoticonApi;
import unnamed.EmoticonManager;
import unnamed.EmotionHeaderClickListener;
import unnamed.EmotionListErrorListener;
import unnamed.EmotionListResponseListener;
import unnamed.EmotionGroupResponseListener;
import unnamed.EmotionShareAdapter;
import unnamed.EmotionSwipeRefreshListener;
import unnamed.HighChatPreferences;
import unnamed.EmotionDownloadStateRunnable;
import unnamed.StartRefreshRunnable;
import unnamed.RefreshEmotionsRunnable;
import unnamed.EmotionGroupErrorListener;
import unnamed.OpenManagerClickListener;
import unnamed.OpenUploadClickListener;

/**
 * Emotion activity
 */
public class EmotionActivity extends BaseActivity {
	/**
	 * Em list view
	 */
	private StickyListHeadersListView listView;

	/**
	 * Emotion list adapter
	 */
	private EmotionShareAdapter adapter;
	/**
	 * Swipe layout
	 */
	private CustomSwipeRefreshLayout refreshLayout;
	/**
	 * Top bar title
	 */
	private TextView titleView;
	/**
	 * Top bar menu
	 */
	private LinearLayout menuLayout;
	/**
	 * Reload layout
	 */
	private RelativeLayout reloadLayout;
	/**
	 * Emotion data
	 */
	private List<Emotion> emotions;
	/**
	 * Loading status
	 */
	private volatile boolean loading = false;
	/**
	 * Pop up
	 */
	private AvatarPickerDialog popupMenu = null;
	/**
	 * Page
	 */
	private int page = 0;

	/**
	 * Starts as an empty list, so updateAdapter's size check works before any answer arrives;
	 * setHotDetails may later replace it, including with null.
	 */
	private ArrayList<EmotionDetail> hotDetails = new ArrayList<EmotionDetail>();

	// Accessors used by the listener and task classes

	public static CustomSwipeRefreshLayout getRefreshLayout(EmotionActivity activity) {
		return activity.refreshLayout;
	}

	public static EmotionShareAdapter getAdapter(EmotionActivity activity) {
		return activity.adapter;
	}

	public static AvatarPickerDialog getPopupMenu(EmotionActivity activity) {
		return activity.popupMenu;
	}

	public static List<Emotion> getEmotions(EmotionActivity activity) {
		return activity.emotions;
	}

	public static void setEmotions(EmotionActivity activity, List<Emotion> emotions) {
		activity.emotions = emotions;
	}

	public static ArrayList<EmotionDetail> getHotDetails(EmotionActivity activity) {
		return activity.hotDetails;
	}

	public static void setHotDetails(EmotionActivity activity, ArrayList<EmotionDetail> hotDetails) {
		activity.hotDetails = hotDetails;
	}

	public static int getPage(EmotionActivity activity) {
		return activity.page;
	}

	public static void setPage(EmotionActivity activity, int page) {
		activity.page = page;
	}

	/**
	 * Counts one more answered request; the list is shown once both (hot and latest) are in.
	 */
	public static void nextPage(EmotionActivity activity) {
		activity.page++;
	}

	public static void setLoading(EmotionActivity activity, boolean loading) {
		activity.loading = loading;
	}

	/**
	 * Forwards paging and sort arguments to loadEmotions, which ignores the call while a hot-group
	 * request is pending.
	 */
	public static void requestEmotions(EmotionActivity activity, int page, int pageSize, int sortBy, int sortDirection) {
		activity.loadEmotions(page, pageSize, sortBy, sortDirection);
	}

	public static void requestHotDetails(EmotionActivity activity, int page, int pageSize, int lasted) {
		activity.loadHotDetails(page, pageSize, lasted);
	}

	public static void updateAdapterFromActivity(EmotionActivity activity) {
		activity.updateAdapter();
	}

	public static void applyVisibilities(EmotionActivity activity, int listVisibility, int reloadVisibility) {
		activity.setVisibilities(listVisibility, reloadVisibility);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion);
		initViews();
		bindListeners();
		loadData();
		// Registration comes after the views and adapter exist, because onEvent posts through
		// listView.
		EventBus.getDefault().register(this);
	}

	public void initViews() {
		listView = (StickyListHeadersListView) findViewById(R.id.emotion_section_list);
		refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.emotion_swipe_rl);
		refreshLayout.setStickyListHeadersListView(listView);
		reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);
		titleView = (TextView) findViewById(R.id.emotion_title_tv);
		menuLayout = (LinearLayout) findViewById(R.id.emotion_title_menu_ll);
		menuLayout.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.emoticon_title));
		refreshLayout.setColorSchemeColors(AccountManager.getInstance().getLuckyColor().getColor());
	}

	private void loadData() {
		// The adapter starts with no data; updateData supplies the list, the sections and the hot
		// items later.
		adapter = new EmotionShareAdapter(null, null, null, this);
		adapter.setHeaderEnabled(false);
		AppLogger.debug("initData:", listView + "," + adapter);
		listView.setAdapter(adapter);
		adapter.setRefreshLayout(refreshLayout);
		// Posting to the refresh layout delays the first load until its queue runs, which is after
		// onCreate returns.
		refreshLayout.post(new StartRefreshRunnable(this));
	}

	private void bindListeners() {
		listView.setOnHeaderClickListener(new EmotionHeaderClickListener(this));
		refreshLayout.setOnRefreshListener(new EmotionSwipeRefreshListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	private void loadEmotions(int page, int pageSize, int sortBy, int sortDirection) {
		// Only one hot-group request runs at a time; the flag stays set until code outside this
		// class clears it through setLoading.
		if (!loading) {
			loading = true;
			EmoticonApi api = new EmoticonApi();
			api.fetchHotGroups(page, pageSize, sortBy, sortDirection,
					new EmotionListResponseListener(this),
					new EmotionListErrorListener(this));
		}
	}

	private void loadHotDetails(int page, int pageSize, int lasted) {
		EmoticonApi api = new EmoticonApi();
		// Unlike loadEmotions, this request neither checks nor sets the loading flag, so it can
		// run at the same time as a hot-group request.
		api.fetchLatestGroups(page, pageSize, lasted,
				new EmotionGroupResponseListener(this), new EmotionGroupErrorListener(this));
	}

	private void updateAdapter() {
		// Example: the first answer raises page to 1 and nothing is shown; the second raises it to
		// 2 and the list is built. Any later value at or above 2 also rebuilds.
		if (page >= 2) {
			ArrayList<EmotionDetail> hots = hotDetails;
			// An empty hot list is turned into null, so buildSections leaves out the hot section
			// and the adapter receives null for it.
			if (hotDetails == null || hotDetails.size() <= 0) {
				hots = null;
			}
			ArrayList<Section> sections = buildSections(hots);
			// The sections array holds one entry (latest only) or two (hot first, then latest).
			adapter.updateData(emotions, sections.toArray(), hots);
		}
	}

	private void setVisibilities(int listvisibility, int reloadVisibility) {
		listView.setVisibility(listvisibility);
		reloadLayout.setVisibility(reloadVisibility);
	}

	private ArrayList<Section> buildSections(ArrayList<EmotionDetail> hots) {
		ArrayList<Section> sections = new ArrayList<Section>();
		// The hot section, type 1, is added only when there are hot items; the latest section,
		// type 2, is always added after it.
		if (hots != null && hots.size() > 0) {
			Section hotShare = new Section();
			hotShare.setName(getString(R.string.emoticon_hot_share_title));
			hotShare.setType(1);
			sections.add(hotShare);
		}
		Section latestShare = new Section();
		latestShare.setName(getString(R.string.emoticon_lasted_share_title));
		latestShare.setType(2);
		sections.add(latestShare);
		return sections;
	}

	public void onBack(final View view) {
		finish();
		// The push-down animation pair is applied to the closing transition.
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	public void onMenu(View view) {
		// The dialog is built on first use and kept, so later taps reuse the same listeners and
		// labels.
		if (popupMenu == null) {
			popupMenu = new AvatarPickerDialog(this, titleView);
			popupMenu.setTakePhotoListener(new OpenManagerClickListener(this));
			popupMenu.setTakePhotoText(getString(R.string.emoticon_manager));
			popupMenu.setPickListener(new OpenUploadClickListener(this));
			popupMenu.setPickText(getString(R.string.emoticon_upload));
		}
		popupMenu.show();
	}

	public void onReload(View view) {
		// Reloading posts a different runnable from the initial StartRefreshRunnable.
		refreshLayout.post(new RefreshEmotionsRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every time this screen is destroyed, the emoticon download tip preference is set to
		// true.
		HighChatPreferences.setEmoticonDownloadTip(true);
		EventBus.getDefault().unregister(this);
		adapter.release();
	}

	public void onEvent(final EmoticonManager.EmoticonLoadRequest event) {
		// Only event type -1 is handled here; the update is posted through the list view's handler
		// so it runs on the UI thread.
		if (event.getEventType() == -1) {
			listView.getHandler().post(new EmotionDownloadStateRunnable(this, event));
		}
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// While the menu dialog is open, the back key closes it and is consumed, and the activity
		// stays open.
		if (keyCode==KeyEvent.KEYCODE_BACK && popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss(); 
			return true;// close the menu instead of leaving the activity
		}
		return super.onKeyDown(keyCode, event);
	}
}
