/*
 * Lets the user choose a group's lucky color. It reads the GroupEntity from the intent, tints the
 * header with a tiled drawable of the current color, loads the group avatar and fills a Gallery
 * with color choices. selectedColor and initialColor both start from the group's color id and are
 * exposed through static accessors to separate listener classes that handle gallery selection,
 * save and close. The save result arrives as a GroupEvent on the main thread through EventBus.
 * onCreate must call initGroup before initViews, because the views read group and context.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.imservice.event.GroupEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.RoundImageView;

import unnamed.ColorFinishCallback;
import unnamed.CloseClickListener;
import unnamed.GroupAvatarManager;
import unnamed.LuckyColorSelectedListener;
import unnamed.SaveLuckyColorListener;
import unnamed.ColorPickerAdapter;
import unnamed.ThemeColor;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import de.greenrobot.event.EventBus;

/**
 * 修改讨论组幸运色
 * 
 */
public class ChangeGroupLuckyColorActivity extends BaseActivity {

	/**
	 * Taken from the "intent_group_entity" extra. initViews dereferences it, so callers must
	 * supply it.
	 */
	private GroupEntity group;

	private LinearLayout headerLayout;
	private RoundImageView avatarView;
	private Gallery colorGallery;
	private ColorPickerAdapter colorAdapter;

	/**
	 * Color id currently chosen. The listener classes change it only through setSelectedColor.
	 */
	private int selectedColor;
	/**
	 * Color id the screen opened with. It is never changed after initViews.
	 */
	private int initialColor;

	private Context context;

	public static Context getContext(ChangeGroupLuckyColorActivity activity) {
		return activity.context;
	}

	public static GroupEntity getGroup(ChangeGroupLuckyColorActivity activity) {
		return activity.group;
	}

	public static ColorPickerAdapter getColorAdapter(ChangeGroupLuckyColorActivity activity) {
		return activity.colorAdapter;
	}

	public static LinearLayout getHeaderLayout(ChangeGroupLuckyColorActivity activity) {
		return activity.headerLayout;
	}

	public static int getInitialColor(ChangeGroupLuckyColorActivity activity) {
		return activity.initialColor;
	}

	public static int getSelectedColor(ChangeGroupLuckyColorActivity activity) {
		return activity.selectedColor;
	}

	public static void setSelectedColor(ChangeGroupLuckyColorActivity activity, int color) {
		activity.selectedColor = color;
	}

	/**
	 * Gives the listener classes access to BaseActivity's loading dialog, which both event
	 * branches dismiss.
	 */
	public static void showProgress(ChangeGroupLuckyColorActivity activity, Context context, int resId) {
		activity.showLoadingDialog(context, resId);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_group_lucky_color);

		initGroup();
		initViews();
		initListeners();
	}

	// 初始化，群组对象
	private void initGroup() {
		// context初始化位置要在各对象之前
		context = ChangeGroupLuckyColorActivity.this;
		group = (GroupEntity) getIntent().getParcelableExtra(
				"intent_group_entity");
	}

	private void initViews() {

		initTopBar();
		setTopBarLeftVisible(true);
		setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
		setTopBarRightText(R.string.preview_save);
		setTopBarRightTextColor(getResources().getColor(R.color.white));
		setTopBarLeftIcon(R.drawable.top_bar_back_white);
		// Save starts disabled. setTopBarRightHighlighted also dims its text.
		setTopBarRightHighlighted(false);// 初始状态禁用保存按钮

		// The stored id is resolved to a ThemeColor, and its id is then used directly as the
		// adapter's selected index and the Gallery position, so color ids double as positions in
		// the picker.
		ThemeColor groupLColor = ThemeColor.fromId(group.getGroupLuckColor());

		headerLayout = (LinearLayout) findViewById(R.id.settings_change_lucky_color_header_ll);
		headerLayout
				.setBackgroundDrawable(ViewUtils.createTiledDrawable(context, groupLColor));

		selectedColor = groupLColor.getId();
		initialColor = selectedColor;

		colorGallery = (Gallery) findViewById(R.id.gallery);

		colorAdapter = new ColorPickerAdapter(context);
		colorAdapter.setSelectedIndex(selectedColor);
		colorGallery.setAdapter(colorAdapter);
		// Gallery spacing is in pixels.
		colorGallery.setSpacing(8);
		colorGallery.setSelection(selectedColor);

		avatarView = (RoundImageView) findViewById(R.id.settings_lucky_color_header_iv);
		// 设置标记
		avatarView.setTag(group.getPeerId());
		GroupAvatarManager.getInstance().loadGroupAvatar(group, avatarView);

	}

	private void initListeners() {
		// Registered here and unregistered through EventBus.getDefault().unregister(this) in onDestroy. Keep the two
		// paired so events stop after destroy.
		EventBus.getDefault().register(this);// 事件监听初始化
		topBarRightLayout.setOnClickListener(new SaveLuckyColorListener(ChangeGroupLuckyColorActivity.this));
		topBarLeftLayout.setOnClickListener(new CloseClickListener(ChangeGroupLuckyColorActivity.this));
		colorGallery.setOnItemSelectedListener(new LuckyColorSelectedListener(ChangeGroupLuckyColorActivity.this));
	}

	// 接收组事件消息
	public void onEventMainThread(GroupEvent event) {
		// Every handled case dismisses the loading dialog first, so it never outlives the request.
		switch (event.getEvent()) {
		case GROUP_UPDATE_SUCCESS:
			dismissLoadingDialog();
			showResult(true, R.string.settings_change_success,new ColorFinishCallback(ChangeGroupLuckyColorActivity.this));
			break;
		case GROUP_UPDATE_FAILED:
			dismissLoadingDialog();
			String errorMsg = event.getErrorMsg();
			// A server-supplied message is shown as a toast. Only when it is empty does the
			// generic failure result appear.
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showGrayToast(context, errorMsg);
			} else {
				showResult(false, R.string.settings_change_fail);
			}
			break;
		default:
			break;
		}

	}

	// 设置保存按钮状态：可用、不可用
	@Override
	public void setTopBarRightHighlighted(boolean enable) {
		// Besides enabling or disabling the button, this greys the text to half-transparent white
		// while disabled, so its look matches its state.
		setTopBarRightTextColor(getResources().getColor(enable ? R.color.white : R.color.fifty_per_trans_white));
		setTopBarRightEnabled(enable);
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
