/*
 * Lets the user reorder stored emoticons by dragging rows in a DragSortListView. loadData reads
 * every emotion from EmotionDbManager and installs an empty adapter. It then sets up a
 * DragListController as the list's float-view manager and touch listener, with the move button as
 * both drag and fling handle, and finally gives the adapter the items. Drops go to
 * EmotionManagerDragListener. EventBus load events of type 1 or 2 post an EmotionManagerLoadTask
 * on a Handler made in onCreate. The static accessors give those classes the adapter and the
 * emotion list.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.widget.drag.DragSortListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import unnamed.DragListController;
import unnamed.EmoticonManager;
import unnamed.EmotionDbManager;
import unnamed.EmotionListAdapter;
import unnamed.EmotionManagerDragListener;
import unnamed.EmotionManagerLoadTask;

/**
 * Emotion manager activity
 */
public class EmotionManagerActivity extends BaseActivity {

	/**
	 * Drag manager list
	 */
	private DragSortListView listView;
	/**
	 * List adapter
	 */
	private EmotionListAdapter adapter;
	/**
	 * Emotion models
	 */
	private ArrayList<Emotion> emotions;
	/**
	 * Top bar title
	 */
	private TextView titleView;
	/**
	 * Back
	 */
	private ImageButton backButton;
	/**
	 * Handler
	 */
	private Handler handler;

	// Accessors used by the listener and task classes

	public static EmotionListAdapter getAdapter(EmotionManagerActivity activity) {
		return activity.adapter;
	}

	public static ArrayList<Emotion> getEmotions(EmotionManagerActivity activity) {
		return activity.emotions;
	}

	public static void setEmotions(EmotionManagerActivity activity, ArrayList<Emotion> emotions) {
		activity.emotions = emotions;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion_manager);
		// A no-argument Handler binds to the looper of the thread that creates it, here the UI
		// thread; it must exist before registration, because onEvent uses it.
		handler = new Handler();
		initViews();
		loadData();
		// Registration comes last, so events only arrive once the list and adapter are set up.
		EventBus.getDefault().register(this);
	}

	private void initViews() {
		listView = (DragSortListView) findViewById(R.id.emotion_drag_sort_lv);
		backButton = (ImageButton) findViewById(R.id.emotion_title_back_ib);
		backButton.setImageResource(R.drawable.emoticon_top_bar_back_ic);
		listView.setDropListener(new EmotionManagerDragListener(this));
		titleView = (TextView) findViewById(R.id.emotion_title_tv);
		titleView.setText(R.string.emoticon_manager);
	}

	private void loadData() {
		// The query result is cast to ArrayList to fit the field type.
		emotions = (ArrayList<Emotion>) EmotionDbManager.getInstance().queryAllEmotions();
		adapter = new EmotionListAdapter(null, this);
		listView.setAdapter(adapter);
		// The controller handles both drag drawing and touches; the move button in each row is its
		// drag and fling handle.
		DragListController controller = new DragListController(listView);
		controller.setSortEnabled(true);
		controller.setDragInitMode(2);
		controller.setDragHandleId(R.id.emotion_move_ib);
		controller.setFlingHandleId(R.id.emotion_move_ib);
		// The dragged row is drawn with a white background.
		controller.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDragEnabled(true);
		// Items are handed over only after the drag setup is complete.
		adapter.setItems(emotions);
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
		// The adapter is unregistered before this activity leaves the EventBus.
		adapter.unregister();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(final EmoticonManager.EmoticonLoadRequest event) {
		int eventType = event.getEventType();
		// Only types 1 and 2 trigger a reload here; any other type is ignored.
		if (eventType == 1 || eventType == 2) {
			handler.post(new EmotionManagerLoadTask(this));
		}
	}
}
