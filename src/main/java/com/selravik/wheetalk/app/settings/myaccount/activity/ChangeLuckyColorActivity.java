/*
 * Lets the user pick a new lucky color from a horizontal gallery of colors. On creation it builds
 * a header with the account's current lucky color as a tiled background, the nickname with a
 * gender icon, and the avatar, which comes from a local file when one exists or from a thumbnail
 * URL otherwise. It records the starting color index as both the current and the original index.
 * Save, back and gallery-selection listeners receive the activity and reach its fields and
 * loading-dialog helpers through the public static accessors.
 */
package com.selravik.wheetalk.app.settings.myaccount.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.io.File;

import unnamed.AccountManager;
import unnamed.ColorPickerAdapter;
import unnamed.DialogHelper;
import unnamed.JsonCallback;
import unnamed.LuckyColorBackClickListener;
import unnamed.LuckyColorItemSelectedListener;
import unnamed.LuckyColorSaveClickListener;
import unnamed.LuckyColorUpdateCallback;
import unnamed.PathConstants;
import unnamed.ViewUtils;

/**
 * @description: [修改幸运色]
 */
public class ChangeLuckyColorActivity extends BaseActivity {
	
	/**
	 * Adapter for the color gallery; it is told the selected index before it is attached, so the
	 * starting color is marked from the first layout.
	 */
	private ColorPickerAdapter galleryAdapter;
	private Gallery gallery;
	private Context context;
	
	private TextView nameTextView;
	private LinearLayout headerLayout;
	private RoundImageView headerImage;
	private File avatarFile;
	
	/**
	 * Gallery position of the color being shown; it starts as the account lucky color's id, so
	 * color ids are used directly as adapter positions.
	 */
	private int currentColorIndex;
	/**
	 * Copy of the starting index; no setter exists for it, so it stays at the starting color while
	 * the current index changes.
	 */
	private int originalColorIndex;
	
	// 修改幸运色请求的回调
	private final JsonCallback updateCallback = new LuckyColorUpdateCallback(this);
	
	// 供监听器和回调访问本界面状态
	public static int setCurrentColorIndex(ChangeLuckyColorActivity activity, int index) {
		// Returns the value it just stored, so a caller can assign and use the index in one
		// expression.
		activity.currentColorIndex = index;
		return index;
	}
	
	public static Context getContext(ChangeLuckyColorActivity activity) {
		return activity.context;
	}
	
	public static void showProgress(ChangeLuckyColorActivity activity, Context context, int resId) {
		activity.showLoadingDialog(context, resId);
	}
	
	public static void setKeyListener(ChangeLuckyColorActivity activity, DialogInterface.OnKeyListener listener) {
		activity.setLoadingDialogKeyListener(listener);
	}
	
	public static void showResultTip(ChangeLuckyColorActivity activity, boolean success, int resId, DialogHelper.ConfirmCallback callback) {
		activity.showResult(success, resId, callback);
	}
	
	public static void showResultTip(ChangeLuckyColorActivity activity, boolean success, String message) {
		activity.showResult(success, message);
	}
	
	public static void closeProgress(ChangeLuckyColorActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static int getCurrentColorIndex(ChangeLuckyColorActivity activity) {
		return activity.currentColorIndex;
	}
	
	public static JsonCallback getUpdateCallback(ChangeLuckyColorActivity activity) {
		return activity.updateCallback;
	}
	
	public static ColorPickerAdapter getGalleryAdapter(ChangeLuckyColorActivity activity) {
		return activity.galleryAdapter;
	}
	
	public static int getOriginalColorIndex(ChangeLuckyColorActivity activity) {
		return activity.originalColorIndex;
	}
	
	public static LinearLayout getHeaderLayout(ChangeLuckyColorActivity activity) {
		return activity.headerLayout;
	}
	
	/**
	 * hideProgress, closeProgress and dismissProgress all call dismissLoadingDialog, so any of
	 * them closes the dialog.
	 */
	public static void hideProgress(ChangeLuckyColorActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static void dismissProgress(ChangeLuckyColorActivity activity) {
		activity.dismissLoadingDialog();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before findViewById runs in initViews, initState
		// must come first because initViews reads context and avatarFile, and setListeners needs
		// the gallery created in initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_lucky_color);
		initState();
		initViews();
		setListeners();
	}

	private void initState()
	{
		this.context = this;
		// Locally stored avatar, named after the username inside the head directory; initViews
		// prefers it to a download.
		this.avatarFile = new File(PathConstants.HEAD_DIR, AccountManager.getInstance().getUsername());
	}
	
	/**
	 * @description:初始化控件
	 */
	private void initViews()
	{
		initTopBar();
		setTopBarRightVisible(true);
		setTopBarTitle(R.string.settings_color);
		setTopBarTitleColor(getResources().getColor(R.color.white));
		setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
		setTopBarRightText(R.string.preview_save);
		setTopBarRightTextColor(getResources().getColor(R.color.white));
		setTopBarLeftIcon(R.drawable.top_bar_back_white);
		// The save button starts dimmed and disabled.
		setTopBarRightHighlighted(false);
		
		AccountManager am = AccountManager.getInstance();
		
		this.headerLayout = (LinearLayout)findViewById(R.id.settings_change_lucky_color_header_ll);
		// The header background is a tiled drawable built from the account's current lucky color.
		Drawable drawable = ViewUtils.createTiledDrawable(context, am.getLuckyColor());
		this.headerLayout.setBackgroundDrawable(drawable);
		
		this.nameTextView = (TextView)findViewById(R.id.name_tv);
		this.nameTextView.setText(am.getNickname());
		
		Drawable genderDrawable = ViewUtils.getGenderRegisterDrawable(context,am.getGender());
		this.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDrawable, null);
		
		// 画廊
		this.currentColorIndex = am.getLuckyColor().getId();
		// Taken before any listener is attached, so it always holds the starting color.
		this.originalColorIndex = this.currentColorIndex;
		
		gallery = (Gallery) findViewById(R.id.gallery);
		galleryAdapter = new ColorPickerAdapter(context);
		// Selected index and gallery position are set to the same value; for a lucky color id of
		// 3, item 3 is both marked in the adapter and scrolled into the centre.
		galleryAdapter.setSelectedIndex(this.currentColorIndex);
		gallery.setAdapter(galleryAdapter);
		// Gallery spacing is in pixels, so the gap between swatches does not scale with screen
		// density.
		gallery.setSpacing(8);
		gallery.setSelection(currentColorIndex);
		
		this.headerImage = (RoundImageView)findViewById(R.id.settings_lucky_color_header_iv);
		
		// The local file wins when present; otherwise the "!thumb160" suffix is appended to the
		// account avatar URL to load a thumbnail.
		if(avatarFile.exists())
		{
			ViewUtils.loadFileInto(avatarFile, headerImage);
		
		}
		else{
			ViewUtils.loadUrlInto(am.getAvatarUrl() + "!thumb160", this.headerImage);
		}
	}

	/**
	 * @description: 设置监听
	 */
	private void setListeners()
	{
		// Each listener is given this activity and uses the static accessors above to read
		// indexes, show dialogs and send the update.
		topBarRightLayout.setOnClickListener(new LuckyColorSaveClickListener(this));
		
		topBarLeftLayout.setOnClickListener(new LuckyColorBackClickListener(this));
		
		// 画廊，滚动监听
		gallery.setOnItemSelectedListener(new LuckyColorItemSelectedListener(this));
	}

	/**
	 * @description:处理消息
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		
	}
	
	@Override
	public void setTopBarRightHighlighted(boolean disableSkin)
	{
		// true gives white text and an enabled button; false gives half-transparent white text and
		// a disabled button.
		setTopBarRightTextColor(getResources().getColor(disableSkin ? R.color.white : R.color.fifty_per_trans_white));
		setTopBarRightEnabled(disableSkin);
	}
}
