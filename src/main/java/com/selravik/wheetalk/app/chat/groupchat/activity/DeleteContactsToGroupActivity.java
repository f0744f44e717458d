/*
 * Lets the user pick members to remove from a group. It loads the group and its members by id from
 * IMGroupManager, sorts them and shows them in a selectable GroupMemberAdapter.
 * applyMemberSelection keeps three records of the selection in step: selectedCount,
 * selectedMembers, and the adapter's set of selected main names. The title shows the count, and
 * the delete button is clickable only while the count is above zero. A GroupEvent reports the
 * outcome. Success reloads the members, clears every selection record and sets RESULT_OK, while
 * failure shows a toast.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CloseDeleteContactsListener;
import unnamed.DeleteContactClickListener;
import unnamed.DeleteMemberItemClickListener;
import unnamed.EntityListSorter;
import unnamed.GroupMemberAdapter;
import unnamed.RemoveMemberClickListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 删除讨论组成员时，选择好友
 * 
 */
public class DeleteContactsToGroupActivity extends BaseActivity {

	private Context context;
	private static final String logTag = DeleteContactsToGroupActivity.class
			.getSimpleName();

	private GroupEntity group;
	/**
	 * The value is -1 when the intent carries no "intent_group_id".
	 */
	private long groupId;
	/**
	 * Stays null if the database lookup throws during initGroup.
	 */
	private List<GroupMemberEntity> allMembers;
	/**
	 * Kept in selection order. rebuildSelectedViews draws the chips newest first.
	 */
	private List<GroupMemberEntity> selectedMembers = new ArrayList<GroupMemberEntity>();

	private LinearLayout selectedContainer;
	private ListView contactListView;
	private GroupMemberAdapter contactAdapter;
	private TextView createButton;

	/**
	 * Tracks selectedMembers.size(). Both change together in applyMemberSelection and are reset
	 * together after a successful delete.
	 */
	private int selectedCount;

	public static Context getContext(DeleteContactsToGroupActivity activity) {
		return activity.context;
	}

	public static GroupEntity getGroup(DeleteContactsToGroupActivity activity) {
		return activity.group;
	}

	public static List<GroupMemberEntity> getAllMembers(DeleteContactsToGroupActivity activity) {
		return activity.allMembers;
	}

	public static List<GroupMemberEntity> getSelectedMembers(DeleteContactsToGroupActivity activity) {
		return activity.selectedMembers;
	}

	public static int getSelectedCount(DeleteContactsToGroupActivity activity) {
		return activity.selectedCount;
	}

	public static LinearLayout getSelectedContainer(DeleteContactsToGroupActivity activity) {
		return activity.selectedContainer;
	}

	/**
	 * Wrapper that lets the listener classes change the selection through applyMemberSelection.
	 */
	public static void setMemberSelected(DeleteContactsToGroupActivity activity, GroupMemberEntity member, boolean chosen) {
		activity.applyMemberSelection(member, chosen);
	}

	public static void rebuildSelectedViews(DeleteContactsToGroupActivity activity) {
		activity.rebuildSelectedViews();
	}

	public static void showConfirmDialog(DeleteContactsToGroupActivity activity, String message, int cancelText,
			View.OnClickListener cancelListener, int okText, View.OnClickListener okListener) {
		activity.showConfirmDialog(message, cancelText, cancelListener, okText, okListener);
	}

	public static void dismissConfirmDialog(DeleteContactsToGroupActivity activity) {
		activity.dismissConfirmDialog();
	}

	public static void showProgress(DeleteContactsToGroupActivity activity, Context context, int resId) {
		activity.showLoadingDialog(context, resId);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delect_contacts_to_create_group);

		initGroup();
		initViews();
		initListeners();
	}

	private void initGroup() {
		context = DeleteContactsToGroupActivity.this;
		groupId = getIntent().getLongExtra("intent_group_id", -1);
		try {
			group = IMGroupManager.instance().getGroup(groupId);
			allMembers = IMGroupManager.instance()
					.getGroupAllMembers(groupId);
		} catch (DBInitialFailedException e) {
			AppLogger.error(logTag, e.toString());
		}
		EntityListSorter.sortGroupMembers(allMembers);
	}

	private void initViews() {
		initTopBar();

		selectedContainer = (LinearLayout) findViewById(R.id.to_send_list_ll);
		contactListView = (ListView) findViewById(R.id.choose_contact_lv);
		createButton = (TextView) findViewById(R.id.create_group_tv);

		contactAdapter = new GroupMemberAdapter(context, allMembers);
		contactAdapter.enableSelection();
		contactListView.setAdapter(contactAdapter);

		updateTitle();
	}

	private void initListeners() {
		EventBus.getDefault().register(this);
		topBarLeftLayout.setOnClickListener(new CloseDeleteContactsListener(
				DeleteContactsToGroupActivity.this));
		contactListView.setOnItemClickListener(new DeleteMemberItemClickListener(
				DeleteContactsToGroupActivity.this));
		createButton.setOnClickListener(new DeleteContactClickListener(
				DeleteContactsToGroupActivity.this));

	}

	private void rebuildSelectedViews() {
		// The container is cleared before the empty check, so deselecting the last member leaves
		// no stale chips.
		selectedContainer.removeAllViews();

		// One rounded pink drawable is shared by every chip built in this pass.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(getResources().getColor(
				R.color.pink_for_text));
		gradientDrawable.setCornerRadius(4);

		if ((selectedMembers == null || selectedMembers.size() == 0)){
			return;
		}

		// Iterates backwards so the newest selection comes first. For example, selecting A, B, C
		// produces chips C, B, A.
		for (int i = selectedMembers.size() - 1; i >= 0; i--) {
			GroupMemberEntity member = selectedMembers.get(i);
			final EmojiconTextView selectedView = new EmojiconTextView(this);
			String remark = member.getRemark();
			String nickName = member.getNickName();
			String mainName = member.getMainName();
			// The label falls back from remark to nickname to main name. For example, with an
			// empty remark and empty nickname, the main name is shown.
			if (TextUtils.isEmpty(remark)) {
				remark = TextUtils.isEmpty(nickName) ? mainName : nickName;
			}
			selectedView.setText(remark);
			// The text size is in sp, while the padding and right margin below are in pixels.
			selectedView.setTextSize(15);
			selectedView.setTextColor(getResources().getColor(R.color.white));
			selectedView.setPadding(8, 3, 8, 3);
			selectedView.setGravity(Gravity.CENTER);
			selectedView.setBackgroundDrawable(gradientDrawable);
			selectedView
					.setOnClickListener(new RemoveMemberClickListener(
							DeleteContactsToGroupActivity.this,selectedView, member));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.rightMargin = 8;

			selectedContainer.addView(selectedView, params);
		}

	}

	private void applyMemberSelection(GroupMemberEntity member, boolean chosen) {
		// The adapter marks selection by main name, not by member object.
		updateAdapterItem(member.getMainName(), chosen);
		if (chosen) {
			selectedCount++;
			selectedMembers.add(member);
		} else {
			selectedCount--;
			// Removal from the list relies on GroupMemberEntity equality.
			selectedMembers.remove(member);
		}
		updateTitle();
	}

	private void updateAdapterItem(String mainName, boolean chosen) {
		if (chosen) {
			contactAdapter.getSelectedNames().add(mainName);
		} else {
			contactAdapter.getSelectedNames().remove(mainName);
		}
		contactAdapter.notifyDataSetChanged();
	}

	private void updateTitle() {
		// With nothing selected, the button is greyed and made unclickable, so no delete can
		// start.
		if (selectedCount == 0) {
			createButton.setTextColor(getResources().getColor(R.color.grey));
			createButton.setClickable(false);
		} else {
			createButton.setTextColor(getResources().getColor(R.color.pink_for_text));
			createButton.setClickable(true);
		}
		// Appends the bracketed count from StringUtils.bracketIndex to the title.
		setTopBarTitle(getString(R.string.group_chat_settings_delete_contact_name)
				+ StringUtils.bracketIndex(selectedCount));
	}

	// 接收组事件消息
	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case GROUP_DELETE_USER_SUCCESS:
			try {
				allMembers = IMGroupManager.instance().getGroupAllMembers(
						groupId);
			} catch (DBInitialFailedException e) {
				AppLogger.error(logTag, e.toString());
			}
			// Sorting is skipped for a null list or one with a single member.
			if(allMembers!=null&&allMembers.size()>1){
				EntityListSorter.sortGroupMembers(allMembers);
			}
			contactAdapter.setMembers(allMembers);
			contactAdapter.notifyDataSetChanged();
			// All selection records are cleared because the chosen members were removed and no
			// longer appear in the reloaded list.
			selectedCount = 0;
			selectedMembers.clear();
			rebuildSelectedViews();
			updateTitle();
			// Records success for the caller without closing the screen, so further deletions can
			// follow.
			setResult(RESULT_OK, new Intent());
			dismissLoadingDialog();
			break;
		case GROUP_DELETE_USER_FAILED:
			String errorMsg = event.getErrorMsg();
			if (TextUtils.isEmpty(errorMsg)) {
				// Falls back to a generic failure string when the event carries no message.
				errorMsg = getString(R.string.group_chat_settings_delete_contact_fail);
			}
			ToastUtils.showGrayToast(context, errorMsg);
			dismissLoadingDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners.
		EventBus.getDefault().unregister(this);
	}
}
