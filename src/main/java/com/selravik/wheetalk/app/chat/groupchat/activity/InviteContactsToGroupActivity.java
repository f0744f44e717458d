/*
 * Lets the user pick contacts to invite into an existing group, whose id comes from the
 * "intent_group_id" extra. onCreate looks up views, reads the group and its members, wires
 * listeners and starts InviteContactsLoadThread. When message 12 reaches handleMessage, the
 * ContactAdapter is built, contacts already in the group are marked disabled and the selection
 * area is drawn. selectContact keeps selectedContacts, selectedCount and the adapter's selected
 * names in step and refreshes the commit button and title. The invite outcome arrives as a
 * GroupEvent from EventBus, and success returns the invited users to the caller under
 * "created_member".
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.Sidebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.MessageCallbackHandler;
import unnamed.ContactAdapter;
import unnamed.InviteContactItemClickListener;
import unnamed.FinishActivityListener;
import unnamed.ReportSpamManager;
import unnamed.InviteUserClickListener;
import unnamed.InviteContactsLoadThread;
import unnamed.AppLogger;
import unnamed.OpenContactSearchListener;
import unnamed.RefreshContactsRunnable;
import unnamed.InviteSelectedContactRemoveListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

public class InviteContactsToGroupActivity extends BaseActivity {
	private static final String tag = InviteContactsToGroupActivity.class.getSimpleName();
	private Context context;
	/**
	 * Filled by loadRecentContacts with at most 10 users, each given the choose_recent text as its
	 * initial.
	 */
	private List<UserEntity> recentContacts = new ArrayList<UserEntity>();
	/**
	 * The same list object backs the ContactAdapter created in setupAdapter; syncCheckedFromGroup
	 * does nothing while it is empty.
	 */
	private List<UserEntity> contacts = new ArrayList<UserEntity>();
	/**
	 * Users picked so far, in pick order; drawSelectedChips walks it backwards so the newest pick
	 * is added first.
	 */
	private List<UserEntity> selectedContacts = new ArrayList<UserEntity>();
	/**
	 * Set to an empty list when the database lookup throws DBInitialFailedException, so the size()
	 * call in initData still has a list to read.
	 */
	private List<GroupMemberEntity> groupMembers;
	private GroupEntity group;
	private ContactAdapter adapter;
	private TextView createGroupTv;
	private Sidebar sidebar;
	/**
	 * Kept equal to selectedContacts.size() by selectContact and onActivityResult; it decides
	 * whether the commit button is clickable and feeds the title.
	 */
	private int selectedCount = 0;
	/**
	 * Free member slots in the group, worked out once in initData and never below 0.
	 */
	private int availableCount;
	private LinearLayout selectedContainer;
	private LinearLayout searchContactLayout;
	private ListView contactListView;
	/**
	 * -1 when the intent has no "intent_group_id" extra.
	 */
	private long groupId;


	/**
	 * These static accessors and forwarders take the activity as an argument, giving code outside
	 * the class access to its private lists, counters, views and methods; the lists are returned
	 * as the live fields, so changes made through them affect this activity.
	 */
	public static Context getContext(InviteContactsToGroupActivity activity) {
		return activity.context;
	}

	public static GroupEntity getGroup(InviteContactsToGroupActivity activity) {
		return activity.group;
	}

	public static List<UserEntity> getContacts(InviteContactsToGroupActivity activity) {
		return activity.contacts;
	}

	public static List<UserEntity> getRecentContacts(InviteContactsToGroupActivity activity) {
		return activity.recentContacts;
	}

	public static List<UserEntity> getSelectedContacts(InviteContactsToGroupActivity activity) {
		return activity.selectedContacts;
	}

	public static List<GroupMemberEntity> getGroupMembers(InviteContactsToGroupActivity activity) {
		return activity.groupMembers;
	}

	public static int getSelectedCount(InviteContactsToGroupActivity activity) {
		return activity.selectedCount;
	}

	public static int getAvailableCount(InviteContactsToGroupActivity activity) {
		return activity.availableCount;
	}

	public static LinearLayout getSelectedContainer(InviteContactsToGroupActivity activity) {
		return activity.selectedContainer;
	}

	public static MessageCallbackHandler getHandler(InviteContactsToGroupActivity activity) {
		return activity.handler;
	}

	public static void setContactSelected(InviteContactsToGroupActivity activity, UserEntity contact, boolean selected) {
		activity.selectContact(contact, selected);
	}

	public static void setRecentSessions(InviteContactsToGroupActivity activity, List<SessionEntity> sessions) {
		activity.loadRecentContacts(sessions);
	}

	public static List<UserEntity> removeSystemPeer(InviteContactsToGroupActivity activity, List<UserEntity> list) {
		return activity.removeSystemPeer(list);
	}

	public static void refreshSelectionUi(InviteContactsToGroupActivity activity) {
		activity.refreshSelectionUi();
	}

	public static void showProgress(InviteContactsToGroupActivity activity, Context context, int resId) {
		activity.showLoadingDialog(context, resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts_to_create_group);

		// 绑定
		bindViews();

		// bindViews must run first because initViews and bindListeners use the views it looks up;
		// loadContacts comes last so the load thread starts after the EventBus registration and
		// list listeners are in place.
		initData();
		initViews();
		bindListeners();

		loadContacts();
	}

	private void bindViews() {
		createGroupTv = (TextView) this.findViewById(R.id.create_group_tv);
		selectedContainer = (LinearLayout) this.findViewById(R.id.to_send_list_ll);
		searchContactLayout = (LinearLayout) this.findViewById(R.id.search_contact_ll);
		contactListView = (ListView) this.findViewById(R.id.choose_contact_lv);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		context = this;

		groupId = getIntent().getLongExtra("intent_group_id", -1);
		try {
			group = IMGroupManager.instance().getGroup(groupId);
			groupMembers = IMGroupManager.instance().getGroupAllMembers(groupId);
		} catch (DBInitialFailedException e) {
			AppLogger.error(tag, e.toString());
			groupMembers = new ArrayList<GroupMemberEntity>();
		}
		// Example: a limit of 100 from getMaxMemberCount and 95 members give 5; 120 members give
		// -20, which the check below clamps to 0.
		availableCount = ReportSpamManager.getInstance().getMaxMemberCount() - groupMembers.size();
		if (availableCount < 0) {
			availableCount = 0;
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		// 修改tilte
		initTopBar();

		// The sidebar is tied to contactListView, which bindViews has already set.
		sidebar = (Sidebar) this.findViewById(R.id.sidebar);
		sidebar.setListView(contactListView);// 设置
		createGroupTv.setText(R.string.invite_group_do_commit);

	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		EventBus.getDefault().register(this);

		searchContactLayout.setOnClickListener(new OpenContactSearchListener(this));
		// 绑定监听事件
		contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		contactListView.setOnItemClickListener(new InviteContactItemClickListener(this));
		topBarLeftLayout.setOnClickListener(new FinishActivityListener(this));
		// 确定
		this.createGroupTv.setOnClickListener(new InviteUserClickListener(this));

	}

	/**
	 * Runs on the main thread. The EventBus registration made in bindListeners is paired with the
	 * call in onDestroy.
	 */
	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
			/** 邀请好友成功 */
			case GROUP_INVITE_SUCCESS: {
				dismissLoadingDialog();
				Intent data = new Intent();
				// The invited users carried by the event go back to the caller as a Serializable
				// extra, and the activity closes with RESULT_OK.
				data.putExtra("created_member", (Serializable) event.getUserList());
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			/** 邀请好友失败 */
			case GROUP_INVITE_FAILED: {
				dismissLoadingDialog();
				// The event's error message is shown when present; a null or empty one falls back
				// to the create_group_failed string.
				String tip = event.getErrorMsg();
				if (TextUtils.isEmpty(tip)) {
					tip = this.getString(R.string.create_group_failed);
				}
				ToastUtils.showGrayToast(context, tip);
			}
				break;

			/** 由于好友关系未达成，邀请失败 */
			case GROUP_INVITE_FAILED_NOT_FRIEND: {
				dismissLoadingDialog();
				// Same fallback rule as the case above, but the fallback is a literal text rather
				// than a string resource.
				String tip = event.getErrorMsg();
				if (TextUtils.isEmpty(tip)) {
					tip = "失败2";
				}
				ToastUtils.showGrayToast(context, tip);
			}
				break;

		}
	}

	/**
	 * 联系人数据加载
	 */
	private void loadContacts() {
		// The dialog stays up until message 12 arrives in handleMessage.
		showLoadingDialog(this, R.string.is_loading);
		new InviteContactsLoadThread(this).start();
	}

	/**
	 * 加载最近联系人
	 */
	private void loadRecentContacts(List<SessionEntity> sessionList) {
		if (sessionList == null || sessionList.size() == 0) {
			return;
		}
		// Only the first 11 sessions are examined, and entries skipped for a null peer or peer id
		// 10000 are not replaced from later sessions.
		int size = sessionList.size() >= 11 ? 11 : sessionList.size();
		for (int i = 0; i < size; i++) {
			SessionEntity session = sessionList.get(i);
			UserEntity user = session.getPeer();
			if (user == null)
				continue;
			if (user.getPeerId() == 10000) {
				continue;
			}
			user.setInitial(getString(R.string.choose_recent));
			recentContacts.add(user);
		}
		// 只显示10个
		if (recentContacts.size() > 10) {
			// Example: 11 sessions with no skips add 11 users, and subList keeps the first 10;
			// with one skipped entry exactly 10 remain and no trim happens.
			recentContacts = recentContacts.subList(0, 10);
		}
	}

	/**
	 * 移除系统信息
	 */
	private List<UserEntity> removeSystemPeer(List<UserEntity> list) {
		int size = list.size();
		if (list == null || size == 0) {
			return list;
		}

		// Scans from the end and removes only the last entry whose peer id is 10000, changing the
		// given list in place and returning it; earlier entries with that id stay. Example: ids
		// [5, 10000, 7, 10000] become [5, 10000, 7].
		int position = -1;
		for (int i = size - 1; i >= 0; i--) {
			UserEntity contact = list.get(i);
			if (contact.getPeerId() == 10000) {
				position = i;
				break;
			}
		}
		if (-1 != position) {
			list.remove(position);
		}
		return list;

	}

	private void updateAdapterSelection(String pinyin, boolean flag) {
		// The adapter tracks selection by main name rather than by UserEntity, and
		// notifyDataSetChanged makes the list rebuild its rows from the new selection.
		if (flag) {
			adapter.getSelected().add(pinyin);
		} else {
			adapter.getSelected().remove(pinyin);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 选中指定用户
	 * 
	 * @param contact
	 * @param flag
	 */
	private void selectContact(UserEntity contact, boolean flag) {

		// 更新我们的
		updateAdapterSelection(contact.getMainName(), flag);

		// The list and the counter are changed together; updateCommitButton then reads the
		// counter.
		if (flag) {
			selectedCount++;
			selectedContacts.add(contact);
		} else {
			selectedCount--;
			selectedContacts.remove(contact);
		}
		updateCommitButton();
	}

	/**
	 * 初始化选择，禁注用户
	 */
	private void syncCheckedFromGroup() {
		// With no contacts loaded this returns before initDisabled and before refreshSelectionUi,
		// so neither the disabled names nor the chips and button get set up.
		if (contacts == null || contacts.size() == 0) {
			return;
		}
		// 创建新的
		adapter.initDisabled();
		// Every contact whose main name equals a member's main name goes into the adapter's
		// disabled set, found by a nested scan of contacts against members.
		int sizeGroupMember = groupMembers.size();
		int sizeContact = contacts.size();
		for (int i = 0; i < sizeContact; i++) {

			String contactName = contacts.get(i).getMainName();
			// 判断是否
			for (int j = 0; j < sizeGroupMember; j++) {
				if (contactName.equals(groupMembers.get(j).getMainName())) {
					adapter.getDisabled().add(contactName);
				}
			}
		}

		refreshSelectionUi();
	}

	/**
	 * 绘制选择项
	 */
	private void drawSelectedChips() {
		// The whole strip is rebuilt on each call: all chips are removed and one is added per
		// selected contact.
		selectedContainer.removeAllViews();
		// One GradientDrawable is shared as the background of every chip.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.pink_for_text));
		gd.setCornerRadius(4);
		if (selectedContacts != null && selectedContacts.size() != 0) {
			// 检测到选中变化
			for (int i = selectedContacts.size() - 1; i >= 0; i--) {
				final UserEntity item = selectedContacts.get(i);
				final EmojiconTextView button = new EmojiconTextView(InviteContactsToGroupActivity.this);
				// The chip label is the remark, else the nickname, else the main name.
				button.setText(TextUtils.isEmpty(item.getRemark()) ? (TextUtils.isEmpty(item.getNickName()) ? item.getMainName() : item.getNickName()) : item
						.getRemark());
				button.setTextSize(15);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setPadding(8, 3, 8, 3);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(gd);
				button.setOnClickListener(new InviteSelectedContactRemoveListener(this, button, item));
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				params.rightMargin = 8;
				selectedContainer.addView(button, params);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1050 with RESULT_OK is handled; the "selected_member" extra replaces
		// the whole selection and the adapter's selected names are rebuilt from it, so the adapter
		// must already exist.
		if (resultCode == RESULT_OK && requestCode == 1050) {
			List<UserEntity> members = (List<UserEntity>) data.getSerializableExtra("selected_member");
			selectedContacts.clear();
			selectedContacts.addAll(members);
			selectedCount = selectedContacts.size();
			// 刷新视图
			adapter.getSelected().clear();
			for (int i = 0; i < selectedCount; i++) {
				adapter.getSelected().add(selectedContacts.get(i).getMainName());
			}
			adapter.notifyDataSetChanged();
			// Chips and button are not redrawn directly here; RefreshContactsRunnable is posted on
			// selectedContainer to run 50 ms later.
			selectedContainer.postDelayed(new RefreshContactsRunnable(this), 50);
		}
	}

	/**
	 * 调整视图
	 */
	private void refreshSelectionUi() {

		// 绘制选中区域
		drawSelectedChips();

		// 更新按钮
		updateCommitButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载通讯录
			case 12: {
				// setupAdapter runs only here, so adapter stays null until message 12 arrives, and
				// updateAdapterSelection and onActivityResult rely on it.
				dismissLoadingDialog();
				setupAdapter();
			}
				break;
		}
	}

	private void setupAdapter() {
		// 设置
		adapter = new ContactAdapter(context, R.layout.row_invite_contact_to_create_group,
				contacts);
		// 设置核心变量数据
		contactListView.setAdapter(adapter);
		// 处理逻辑和界面初始化
		syncCheckedFromGroup();
	}

	/**
	 * 更新提交按钮
	 */
	private void updateCommitButton() {
		// 检测到选中变化
		if (selectedCount == 0) {
			// With nothing picked the button is grey and not clickable; any pick makes it pink and
			// clickable.
			createGroupTv.setTextColor(getResources().getColor(R.color.grey));
			createGroupTv.setClickable(false);
		} else {
			createGroupTv.setTextColor(getResources().getColor(R.color.pink_for_text));
			createGroupTv.setClickable(true);
		}
		// The title is rebuilt on every call by appending StringUtils.bracketFraction of
		// selectedCount and availableCount.
		setTopBarTitle(getString(R.string.create_group_name_select_contact) + StringUtils.bracketFraction(selectedCount, availableCount));
	}
}
