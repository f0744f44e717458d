/*
 * Shows a search screen over the user's groups. onCreate binds the views, loads every group once
 * from IMGroupManager, wraps that list in a MyGroupAdapter on a list that starts hidden, and
 * attaches listener objects that get the activity itself. Those listeners reach back into the
 * activity through the static accessors, and typed text is routed to filterGroups, which hands the
 * query to the adapter's filter. refreshVisibleAvatars redraws the avatars only for rows that are
 * on screen.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.List;

import unnamed.SearchMyGroupEditorListener;
import unnamed.SearchMyGroupTextWatcher;
import unnamed.ClearMyGroupSearchClickListener;
import unnamed.SearchMyGroupScrollListener;
import unnamed.SearchMyGroupItemClickListener;
import unnamed.SearchGroupTouchListener;
import unnamed.SearchGroupBackListener;
import unnamed.SearchGroupCloseListener;
import unnamed.SearchFilterListener;
import unnamed.MyGroupAdapter;

public class SearchMyGroupActivity extends BaseActivity {

	private ListView     			groupListView;
	private TextView     			emptyView;
	private EditText     			searchInput;
	private TextView     			cancelText;
	private ImageButton  			clearButton;
	private RelativeLayout          searchLayout;
	private MyGroupAdapter 			adapter;
	private Context              	context;
	private List<GroupBriefEntity>  allGroups;

	/**
	 * Static accessors take the activity as an explicit argument and return its private fields or
	 * call its private methods, so code outside this class can use them.
	 */
	public static Context getContext(SearchMyGroupActivity activity) {
		return activity.context;
	}

	public static void openActivity(SearchMyGroupActivity activity, Intent intent) {
		activity.openActivity(intent);
	}

	public static void filterGroups(SearchMyGroupActivity activity, CharSequence query) {
		activity.filterGroups(query);
	}

	public static ImageButton getClearButton(SearchMyGroupActivity activity) {
		return activity.clearButton;
	}

	public static EditText getSearchInput(SearchMyGroupActivity activity) {
		return activity.searchInput;
	}

	public static MyGroupAdapter getAdapter(SearchMyGroupActivity activity) {
		return activity.adapter;
	}

	public static List getAllGroups(SearchMyGroupActivity activity) {
		return activity.allGroups;
	}

	public static ListView getGroupListView(SearchMyGroupActivity activity) {
		return activity.groupListView;
	}

	public static TextView getEmptyView(SearchMyGroupActivity activity) {
		return activity.emptyView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_search_to_add_activity);

		// Views are bound first because setupAdapter and setupListeners dereference these fields,
		// and loadData must run before setupAdapter so the adapter gets the loaded list.
		initViews();
		loadData();
		setupAdapter();
		setupListeners();
	}

	private void initViews() {
		searchInput = (EditText)     findViewById(R.id.add_contact_et);
		cancelText  = (TextView)  	 findViewById(R.id.add_search_cancel);
		emptyView   = (TextView)  	 findViewById(R.id.add_contact_search_none);
		searchLayout= (RelativeLayout) findViewById(R.id.add_search_ll);
		clearButton = (ImageButton)  findViewById(R.id.contact_mobile_contact_search_clear);
		groupListView  = (ListView)  findViewById(R.id.add_contact_lv);
	}

	/**
	 * If the database is not initialised, the exception is printed and allGroups stays null, so
	 * setupAdapter then passes null to the adapter.
	 */
	private void loadData() {
		context = this;
		try {
			allGroups = IMGroupManager.instance().getAllGroups();
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
	}

	private void setupAdapter() {
		searchInput.setHint(R.string.search_group);
		adapter = new MyGroupAdapter(this, R.layout.row_my_group, allGroups);
		adapter.getFilter();	
		
		groupListView.setAdapter(adapter);
		// The list starts hidden, so an empty search shows no rows.
		groupListView.setVisibility(View.GONE);
	}

	private void setupListeners() {
		// Every listener receives this activity and works through the static accessors above.
		searchInput.setOnEditorActionListener(new SearchMyGroupEditorListener(this));
		searchInput.addTextChangedListener(new SearchMyGroupTextWatcher(this));
		clearButton.setOnClickListener(new ClearMyGroupSearchClickListener(this));
		
		SearchMyGroupScrollListener listener = new SearchMyGroupScrollListener(this);
		groupListView.setOnScrollListener(listener);
		groupListView.setOnItemClickListener(new SearchMyGroupItemClickListener(this));
		groupListView.setOnTouchListener(new SearchGroupTouchListener(this));
		
		searchLayout.setOnClickListener(new SearchGroupBackListener(this));
        cancelText.setOnClickListener(new SearchGroupCloseListener(this));		
	}

	/**
	 * Filter.filter runs the filtering off the UI thread and reports completion to
	 * SearchFilterListener, which is given the query that produced the result.
	 */
	private void filterGroups(CharSequence query) {
		adapter.getFilter().filter(query, new SearchFilterListener(this,query));
	}

	@Override
	public void handleMessage(Message msg) {

	}
	
	/**
	 * Walks the rows currently on screen and asks the adapter to redraw each avatar, pairing a
	 * child view with the adapter item at the same position.
	 */
	public void refreshVisibleAvatars() {
		int firstVisible = groupListView.getFirstVisiblePosition();
		int lastVisible = groupListView.getLastVisiblePosition();
		int headerOffset = groupListView.getHeaderViewsCount();
		
		// Example: with firstVisible 0, lastVisible 3 and no headers, i jumps from -1 to 0 and the
		// loop covers indexes 0 to 3 with children 0 to 3. When firstVisible is 1 or more, the i =
		// -1 pass also runs, taking index firstVisible - 1 and child headerOffset - 1.
		for (int i = -1; i < lastVisible - firstVisible + 1; i++) {
			if (firstVisible < 1 && i == -1) {
				i = 0;
			}
			int index = i + firstVisible;
			// Stops once the index passes the adapter's last item, which matters when a footer or
			// partial row extends the visible range.
			if (index >= adapter.getCount())
				break;

			View view = groupListView.getChildAt(i + headerOffset);
			GroupBriefEntity entity = adapter.getGroupAt(index);
			adapter.refreshAvatar(view, entity);
		}
	}	
}
