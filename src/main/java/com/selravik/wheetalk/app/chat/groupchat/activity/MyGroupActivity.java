/*
 * Lists the user's groups from IMGroupManager.getAllGroupsDESC, with a header row for creating a
 * group unless the screen was opened with "intent_from_create_group" set to true. The group list
 * and a new MyGroupAdapter are rebuilt in each onStart. GroupEvents from EventBus either redraw
 * the avatar of one visible row, reload the list, or reload it and then, through handler message
 * 1301 after 500 ms, redraw the avatars of all visible rows. onDestroy unregisters from EventBus,
 * drops any pending 1301 and cancels GroupAvatarManager work.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageCallbackHandler;
import unnamed.MyGroupCreateClickListener;
import unnamed.FinishMyGroupListener;
import unnamed.GroupAvatarManager;
import unnamed.AppLogger;
import unnamed.MyGroupAdapter;
import unnamed.MyGroupItemClickListener;
import unnamed.MyGroupScrollListener;
import unnamed.SearchMyGroupClickListener;
import de.greenrobot.event.EventBus;

/**
 * 群列表页面
 */
public class MyGroupActivity extends BaseActivity {
	private static final String tag = MyGroupActivity.class.getSimpleName();
	private Context context;
	private ListView groupListView;
	private MyGroupAdapter adapter;
	// 创建群行
	private RelativeLayout createGroupRow;
	// 是否创建群之后跳转过来的
	private boolean fromCreateGroup;
	/** 群组实体 */
	private List<GroupBriefEntity> groups;// 基本信息
	private LinearLayout searchContactLayout;

	/**
	 * Static accessors that take the activity as an argument and expose its private context,
	 * adapter, live group list, handler and flag to code outside the class.
	 */
	public static Context getContext(MyGroupActivity activity) {
		return activity.context;
	}

	public static MyGroupAdapter getAdapter(MyGroupActivity activity) {
		return activity.adapter;
	}

	public static List<GroupBriefEntity> getGroups(MyGroupActivity activity) {
		return activity.groups;
	}

	public static MessageCallbackHandler getHandler(MyGroupActivity activity) {
		return activity.handler;
	}

	public static boolean isFromCreateGroup(MyGroupActivity activity) {
		return activity.fromCreateGroup;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_my_group_activity);
		initFields();
		initViews();
		bindListeners();
	}

	private void initFields() {
		// 初始化
		context = this;
		fromCreateGroup = getIntent().getBooleanExtra("intent_from_create_group", false);
	}

	@SuppressLint("InflateParams")
	private void initViews() {

		initTopBar();

		setTopBarTitle(R.string.create_group_my_group);

		groupListView = (ListView) this.findViewById(R.id.my_group_lv);
		searchContactLayout = (LinearLayout) this.findViewById(R.id.search_contact_ll);
		createGroupRow = (RelativeLayout) View.inflate(context, R.layout.row_my_group_create_group, null);
		// Without the header, list positions equal adapter indexes; refreshItem and
		// refreshVisibleItems use getHeaderViewsCount to convert between the two.
		if (!fromCreateGroup) {
			groupListView.addHeaderView(createGroupRow);
		}
	}

	private void bindListeners() {
		EventBus.getDefault().register(this);

		topBarLeftLayout.setOnClickListener(new FinishMyGroupListener(this));
		// 查询
		searchContactLayout.setOnClickListener(new SearchMyGroupClickListener(this));
		// 创建群
		createGroupRow.setOnClickListener(new MyGroupCreateClickListener(this));

		new MyGroupScrollListener(this);
		groupListView.setOnItemClickListener(new MyGroupItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 采用AsyncTask可能更友好
		// 加载我的群组列表
		try {
			// Loading in onStart refreshes the list each time the screen becomes visible; a
			// DBInitialFailedException skips the assignment, and a null result is replaced by an
			// empty list below.
			groups = IMGroupManager.instance().getAllGroupsDESC();
		} catch (DBInitialFailedException e) {
			AppLogger.error(tag, e.toString());
		}
		// 安全性
		if (groups == null) {
			groups = new ArrayList<GroupBriefEntity>();
		}

		adapter = new MyGroupAdapter(this, R.layout.row_my_group, groups);
		groupListView.setAdapter(adapter);

	}

	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
			case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
				long groupId = event.getGroupId();
				AppLogger.error(tag, "onEventMainThread GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS: " + groupId);
				// Events without a positive group id are ignored; otherwise only that group's row
				// is redrawn, and only if it is on screen.
				if (groupId > 0) {
					// 局部获取
					try {
						refreshItem(IMGroupManager.instance().getGroup(groupId));
					} catch (DBInitialFailedException e) {
						e.printStackTrace();
					}
				}
				break;
			case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP:
				reloadGroups();
				handler.sendEmptyMessageDelayed(1301, 500);
				break;
			case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
			case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
				reloadGroups();
				break;
		}
	}

	/**
	 * 重新加载群信息
	 */
	private void reloadGroups() {
		try {
			// The adapter made in onStart is reused and handed the new list rather than a new
			// adapter being created.
			groups = IMGroupManager.instance().getAllGroupsDESC();
		} catch (DBInitialFailedException e) {
			AppLogger.error(tag, e.toString());
		}
		// 动态刷新
		adapter.setGroups(groups);
	}

	/**
	 * 局部刷新
	 */
	public void refreshItem(GroupBriefEntity entity) {
		final int firstVisibleItem = groupListView.getFirstVisiblePosition();
		final int lastVisibleItemPosition = groupListView.getLastVisiblePosition();
		int headerCount = groupListView.getHeaderViewsCount();
		// handle header count
		int position = -1;
		// Only visible positions are searched and header positions are skipped; list position i
		// maps to adapter index i - headerCount.
		for (int i = firstVisibleItem; i <= lastVisibleItemPosition; i++) {
			if (i >= headerCount) {
				long groupId = adapter.getGroupAt(i - headerCount).getGroupId();
				if (groupId == entity.getGroupId()) {
					// Example: with one header and a match at i = 2 (adapter index 1), position
					// is 2. With first visible 0, the child index is 2.
					position = i;
					break;
				}
			}
		}

		// A group that is not on screen leaves position at -1, which makes index negative, so
		// nothing is redrawn.
		int index = position - firstVisibleItem;
		if (index >= 0) {
			// 得到要更新的item的view
			View view = groupListView.getChildAt(index);
			AppLogger.error(tag, "refreshItem position: " + position + "id: " + entity.getPeerId());
			adapter.refreshAvatar(view, entity);
		}
	}

	/**
	 * 增加局部刷新
	 */
	public void refreshVisibleItems() {
		final int firstVisibleItem = groupListView.getFirstVisiblePosition();
		final int lastVisibleItemPosition = groupListView.getLastVisiblePosition();
		int headerCount = groupListView.getHeaderViewsCount();
		// 刷新所有可见的item
		int count = lastVisibleItemPosition - firstVisibleItem + 1;
		// Example with first visible 0 and last 4: count is 5, index is moved from -1 to 0, and
		// positions 0..(4 - headerCount) refresh children index + headerCount. The loop stops
		// once position reaches the adapter count.
		for (int index = -1, len = count - headerCount; index < len; index++) {
			// Example with one header and first visible 3: index starts at -1, giving adapter
			// position 2 and child 0, which is list position 3 less the header. When first visible
			// is 0, the header is on screen, so index starts at 0, giving position 0 and child 1.
			if (firstVisibleItem < 1 && index == -1)
				index = 0;
			// 当前可见第一个绝对位置
			int position = firstVisibleItem + index;
			if (position >= adapter.getCount()) {
				break;
			}
			// 得到要更新的item的view
			View view = groupListView.getChildAt(index + headerCount);
			adapter.refreshAvatar(view, adapter.getGroupAt(position));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removing 1301 keeps a pending delayed refresh from calling refreshVisibleItems after
		// destruction.
		handler.removeMessages(1301);

		GroupAvatarManager.getInstance().cancelAll();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1301: {
				refreshVisibleItems();
			}
				break;
		}
	}

}
