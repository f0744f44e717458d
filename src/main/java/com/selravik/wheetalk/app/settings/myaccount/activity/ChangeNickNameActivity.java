/*
 * Lets the user edit their nickname. The field is filled with the current account nickname, with
 * the cursor at its end and a limit of 20 characters. On save the name is validated, the keyboard
 * is hidden, a loading dialog is shown, and a profile update carrying only the trimmed new
 * nickname is sent. A fresh token object is shared between the dialog's key listener and the
 * request. Listeners and the callback reach the activity through its static accessors.
 */
package com.selravik.wheetalk.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.NameEditText;

import unnamed.AccountManager;
import unnamed.AnalyticsUtil;
import unnamed.DialogHelper;
import unnamed.InputMethodUtils;
import unnamed.NickNameBackClickListener;
import unnamed.NickNameKeyListener;
import unnamed.NickNameSaveClickListener;
import unnamed.NickNameTextChangeListener;
import unnamed.NickNameUpdateCallback;

public class ChangeNickNameActivity extends BaseActivity {
	
	private NameEditText nameEditText;
	private Context context;
	/**
	 * Nickname read from the account when the views are built; it may be null and is exposed so
	 * listeners can compare it with the edited text.
	 */
	private String originalNickname;
	
	// 供监听器和回调访问本界面状态
	public static void performSave(ChangeNickNameActivity activity) {
		// Gives listener classes a way to run the private save method.
		activity.saveNickname();
	}
	
	public static void updateSaveButton(ChangeNickNameActivity activity, boolean enabled) {
		activity.setTopBarRightHighlighted(enabled);
	}
	
	public static void showResultTip(ChangeNickNameActivity activity, boolean success, int resId, DialogHelper.ConfirmCallback callback) {
		activity.showResult(success, resId, callback);
	}
	
	public static void showResultTip(ChangeNickNameActivity activity, boolean success, String message) {
		activity.showResult(success, message);
	}
	
	public static Context getContext(ChangeNickNameActivity activity) {
		return activity.context;
	}
	
	/**
	 * Does the same as updateSaveButton: both pass the flag to setTopBarRightHighlighted.
	 */
	public static void refreshSaveButton(ChangeNickNameActivity activity, boolean enabled) {
		activity.setTopBarRightHighlighted(enabled);
	}
	
	public static NameEditText getNameEditText(ChangeNickNameActivity activity) {
		return activity.nameEditText;
	}
	
	public static String getOriginalNickname(ChangeNickNameActivity activity) {
		return activity.originalNickname;
	}
	
	public static void closeProgress(ChangeNickNameActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static void hideProgress(ChangeNickNameActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static void dismissProgress(ChangeNickNameActivity activity) {
		activity.dismissLoadingDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		// Set before initViews and setListeners because saveNickname and the accessors use it.
		this.context = this;
		initViews();
		setListeners();
	}
	
	/**
	 * @description:初始化控件
	 */
	private void initViews()
	{
		initTopBar();
		setTopBarTitle(R.string.settings_nick);
		setTopBarRightVisible(true);
		setTopBarRightText(R.string.preview_save);
		// Save starts dimmed until a listener turns it on.
		setTopBarRightHighlighted(false);
		
		this.originalNickname = AccountManager.getInstance().getNickname();
		this.nameEditText = (NameEditText)findViewById(R.id.settings_change_nick_et);
		nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
		nameEditText.setMaxLength(20);
		
		// With no nickname the field stays empty and the hint shows; otherwise the cursor goes
		// after the text, so "Tom" puts it at position 3.
		if(originalNickname != null)
		{
			nameEditText.setText(originalNickname);
			nameEditText.setSelection(originalNickname.length());
		}
		
		nameEditText.setHint(R.string.settings_nick_hint);
	}
	
	

	/**
	 * @description: 设置监听
	 */
	private void setListeners()
	{
		topBarRightLayout.setOnClickListener(new NickNameSaveClickListener(this));
		
		topBarLeftLayout.setOnClickListener(new NickNameBackClickListener(this));
		
		this.nameEditText.setTextChangeListener(new NickNameTextChangeListener(this));
	}
	
	/**
	 * @description: 保存用户昵称
	 */
	private void saveNickname() 
	{
		// When validation fails nothing else happens: no dialog and no request.
		boolean validate = nameEditText.validateNickName();
		if (validate) 
		{
			AnalyticsUtil.onEventWithParam("setting", "我的账号", "修改昵称");
			
			// Surrounding spaces are dropped, so "  Ann " is sent as "Ann".
			final String newNickname = nameEditText.getText().toString().trim();
			InputMethodUtils.hideSoftInput(context);
			
			// A new token per save ties the loading dialog's key handling to this request.
			Object token = new Object();
			showLoadingDialog(context, R.string.settings_changing);
			setLoadingDialogKeyListener(new NickNameKeyListener(this, token));
			
			// Only the nickname is set on the entity, and null is passed where the avatar upload
			// passes image bytes.
			UserEntity newuserInfo = new UserEntity();
			newuserInfo.setNickName(newNickname);
			// 更新个人信息
			AccountManager.getInstance().updateProfile(newuserInfo, null, token, new NickNameUpdateCallback(this, newNickname));
		}
	}
	
	/**
	 * @description:处理消息
	 * @param msg
	 */
	@Override 
	public void handleMessage(Message msg) 
	{

	}

}
