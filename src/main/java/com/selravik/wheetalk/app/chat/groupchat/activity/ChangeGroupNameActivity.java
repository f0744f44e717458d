/*
 * Renames a group. It reads the GroupEntity from the intent and pre-fills the 20-character name
 * field with the current name unless the group is auto-named. The save listener calls the static
 * saveName wrapper, which validates the text, shows a loading dialog and sends a one-key update
 * map through IMGroupManager. The result returns as a GroupEvent through EventBus. Success shows a
 * result with FinishOnSuccessCallback, and failure shows the server message or a generic failure.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.NameEditText;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChangeGroupNameSaveClickListener;
import unnamed.FinishOnSuccessCallback;
import unnamed.GroupNameChangeCallback;
import unnamed.ChangeGroupNameCloseClickListener;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 修改讨论组名称
 * 
 */
public class ChangeGroupNameActivity extends BaseActivity {

	/**
	 * Taken from the "intent_group_entity" extra and dereferenced in initViews, so callers must
	 * supply it.
	 */
	private GroupEntity group;
	/**
	 * Name at the time the screen opened. saveName sends the edited text, not this field.
	 */
	private String groupName;

	private NameEditText nameEditText;

	private Context context;

	public static Context getContext(ChangeGroupNameActivity activity) {
		return activity.context;
	}

	public static String getGroupName(ChangeGroupNameActivity activity) {
		return activity.groupName;
	}

	public static NameEditText getNameEditText(ChangeGroupNameActivity activity) {
		return activity.nameEditText;
	}

	/**
	 * Calls only setTopBarRightEnabled, unlike the overridden setTopBarRightHighlighted used at
	 * start.
	 */
	public static void setSaveEnabled(ChangeGroupNameActivity activity, boolean enabled) {
		activity.setTopBarRightEnabled(enabled);
	}

	public static void saveName(ChangeGroupNameActivity activity) {
		activity.saveName();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);

		initGroup();
		initViews();
		initListeners();
	}

	private void initGroup() {
		context = ChangeGroupNameActivity.this;
		group = (GroupEntity) getIntent().getParcelableExtra(
				"intent_group_entity");
	}

	private void initViews() {

		initTopBar();
		setTopBarTitle(R.string.group_chat_settings_name);// 设置标题栏文本
		setTopBarLeftVisible(true);
		setTopBarRightText(R.string.preview_save);// 设置保存按钮文本
		setTopBarRightHighlighted(false);// 初始状态禁用保存按钮
		groupName = group.getGroupName();

		nameEditText = (NameEditText) findViewById(R.id.settings_change_nick_et);
		nameEditText.setHint(R.string.group_chat_settings_name_input);
		nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);// 设置编辑框为昵称类型
		nameEditText.setMaxLength(20);// 设置编辑框输入的最大值

		if (groupName != null) {
			// For an auto-named group the field stays empty and shows the hint instead of the
			// generated name.
			if (!group.isAutoName()) {
				nameEditText.setText(groupName);
				nameEditText.setSafeSelection();
			}
		}
	}

	private void initListeners() {
		EventBus.getDefault().register(this);// 事件监听初始化
		topBarRightLayout.setOnClickListener(new ChangeGroupNameSaveClickListener(
				ChangeGroupNameActivity.this));
		topBarLeftLayout.setOnClickListener(new ChangeGroupNameCloseClickListener(
				ChangeGroupNameActivity.this));
		nameEditText
				.setTextChangeListener(new GroupNameChangeCallback(
						ChangeGroupNameActivity.this));
	}

	// 修改讨论组名称
	private void saveName() {
		// When validation fails, no dialog is shown and no request is sent from here.
		if (nameEditText.validateGroupName()) {
			showLoadingDialog(context, R.string.settings_saving);
			// A trimmed local that shadows the groupName field. Surrounding spaces are never
			// saved.
			String groupName = nameEditText.getText().toString().trim();
			Map<String, String> newGroup = new HashMap<String, String>();
			newGroup.put("name", groupName);
			// Only the "name" key is sent, with null as the second argument.
			IMGroupManager.instance().updateGroup(group, null, newGroup);
		}
	}

	// 接收组事件消息
	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {
		case GROUP_UPDATE_SUCCESS:
			dismissLoadingDialog();
			showResult(true, R.string.settings_change_success,new FinishOnSuccessCallback(ChangeGroupNameActivity.this));
			break;
		case GROUP_UPDATE_FAILED:
			dismissLoadingDialog();
			String errorMsg = event.getErrorMsg();
			// With no server message, the generic failure text goes through showResult; otherwise
			// the server's text is shown as a toast.
			if (TextUtils.isEmpty(errorMsg)) {
				showResult(false, getString(R.string.settings_change_fail));
			} else {
				ToastUtils.showGrayToast(context, errorMsg);
			}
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
		EventBus.getDefault().unregister(this);
		// The edit text is released after unregistering, as the screen's last step.
		nameEditText.release();
	}

}
