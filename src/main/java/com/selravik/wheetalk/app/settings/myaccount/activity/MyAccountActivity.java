/*
 * Shows the account summary: avatar, username, nickname, gender, birthday with constellation, and
 * a lucky-color swatch. The text fields are refreshed from AccountManager in onStart, so edits
 * made on the nickname, gender, birthday and lucky color screens show when the user returns.
 * Changing the avatar goes through a picker dialog to the album (request 1001) or the camera
 * (request 1003). An album result is sent to the crop screen under request 1003, so camera and
 * crop results both end in uploadAvatar. The upload reads the cropped file, and a token links the
 * loading dialog's key listener to that request.
 */
package com.selravik.wheetalk.app.settings.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.register.activity.TakeAvatarActivity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.io.File;

import unnamed.AccountManager;
import unnamed.MyAccountAlbumClickListener;
import unnamed.AppLogger;
import unnamed.AnalyticsUtil;
import unnamed.MyAccountAvatarLoadingListener;
import unnamed.AvatarPickerDialog;
import unnamed.AvatarUploadCallback;
import unnamed.BitmapUtils;
import unnamed.MyAccountCameraClickListener;
import unnamed.DateTimeUtil;
import unnamed.FileUtils;
import unnamed.InputMethodUtils;
import unnamed.MyAccountBackClickListener;
import unnamed.MyAccountKeyListener;
import unnamed.PathConstants;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * @description: [我的账号界面]
 */
public class MyAccountActivity extends BaseActivity {
	
	/**
	 * Simple class name used for log output and handed to listeners through getLogTag.
	 */
	private static final String logTag = MyAccountActivity.class.getSimpleName();
	
	private RelativeLayout topBarLayout;
	private LinearLayout chooseMethodsLayout;
	
	private TextView nickTextView;
	private TextView genderTextView;
	private TextView birthdayTextView;
	private TextView userNameTextView;
	
	private RoundImageView headerImage;
	private RoundImageView luckyColorImage;

	/**
	 * Created lazily on the first avatar tap and reused afterwards; it is null until then, which
	 * onKeyDown checks.
	 */
	private AvatarPickerDialog headerPopup;
	private Context context;
	private File avatarFile;
	/**
	 * Normalized birthday from refreshProfileInfo, sent to the birthday screen as the "birthday"
	 * extra.
	 */
	private String birthday;
	
	// 供监听器和回调访问本界面状态
	public static RoundImageView getHeaderImage(MyAccountActivity activity) {
		return activity.headerImage;
	}
	
	public static void showResultTip(MyAccountActivity activity, boolean success, int resId) {
		activity.showResult(success, resId);
	}
	
	public static void showResultTip(MyAccountActivity activity, boolean success, String message) {
		activity.showResult(success, message);
	}
	
	public static String getLogTag() {
		return logTag;
	}
	
	public static void launchAlbum(MyAccountActivity activity) {
		activity.openAlbum();
	}
	
	public static AvatarPickerDialog getHeaderPopup(MyAccountActivity activity) {
		return activity.headerPopup;
	}
	
	public static void launchCamera(MyAccountActivity activity) {
		activity.openCamera();
	}
	
	public static void closeProgress(MyAccountActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static void hideProgress(MyAccountActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static void dismissProgress(MyAccountActivity activity) {
		activity.dismissLoadingDialog();
	}
	
	public static Context getContext(MyAccountActivity activity) {
		return activity.context;
	}
	
	/**
	 * 重写方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews and initState must run before setupHeader, which uses headerImage and
		// avatarFile; setListeners runs after setupHeader has called initTopBar.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_my_account_activity);
		initViews();
		initState();
		setupHeader();
		setListeners();
	}

	/**
	 * 更新数据
	 */
	@Override
	protected void onStart(){
		super.onStart();
		// Runs on first display and again on every return from a child screen.
		refreshProfileInfo();
	}
	
	/**
	 * @description: 初始化控件
	 */
	private void initViews(){
		this.topBarLayout = (RelativeLayout)findViewById(R.id.account_top_bar_il);
		
		this.headerImage = (RoundImageView)findViewById(R.id.settings_account_header_iv);
		this.nickTextView = (TextView)findViewById(R.id.settings_account_nick_tv);
		this.userNameTextView = (TextView)findViewById(R.id.settings_account_user_name_tv);
		this.genderTextView = (TextView)findViewById(R.id.settings_account_gender_tv);
		this.birthdayTextView = (TextView)findViewById(R.id.settings_account_birthday_tv);
		this.luckyColorImage = (RoundImageView)findViewById(R.id.settings_account_lucky_color_iv);
		this.chooseMethodsLayout = (LinearLayout)findViewById(R.id.settings_account_choose_methods_ll);
	}
	
	/**
	 * @description: 初始化状态
	 */
	private void initState(){
		this.context = this;
		this.avatarFile = new File(PathConstants.HEAD_DIR, AccountManager.getInstance().getUsername());
	}
	
	/**
	 * @description: 设置TopBar
	 */
	private void setupHeader(){
		initTopBar();
		setTopBarTitle(R.string.settings_my_account);
		setTopBarRightVisible(false);
		setTopBarTitleColor(getResources().getColor(R.color.white));
		setTopBarLeftIcon(R.drawable.top_bar_back_white);

		// A local avatar is decoded with a size-limited decode; otherwise the thumbnail URL is
		// shown in the view.
		if (avatarFile.exists()) {
			Bitmap bitmap = BitmapUtils.decodeLimitedBitmap(avatarFile.getAbsolutePath());
			headerImage.setImageBitmap(bitmap);
		} else {
			AccountManager am = AccountManager.getInstance();
			ViewUtils.loadUrlInto(am.getAvatarUrl() + "!thumb160", headerImage);
			// The same thumbnail URL is also loaded through ImageLoader with a listener given this
			// activity.
			ImageLoader.getInstance().loadImage(am.getAvatarUrl() + "!thumb160", new MyAccountAvatarLoadingListener(this));
		}
	}
	
	/**
	 * @description: 事件设置监听
	 */
	private void setListeners(){
		topBarLeftLayout.setOnClickListener(new MyAccountBackClickListener(this));
	}
	
	/**
	 * @description: 获取用户信息
	 */
	private void refreshProfileInfo(){
		AccountManager am = AccountManager.getInstance();
		this.userNameTextView.setText(am.getUsername());
		this.nickTextView.setText(am.getNickname());

		String gender = null;
		// Any gender value other than the Male value, including an unset one, is shown as female.
		if (am.getGender() == UserEntity.Gender.Male.getValue()) {
			gender = context.getResources().getString(R.string.male);
		} else {
			gender = context.getResources().getString(R.string.female);
		}
		genderTextView.setText(gender);

		this.birthday = StringUtils.removeSpaces(am.getBirthday());
		
		Drawable drawable = ViewUtils.createTiledDrawable(context, AccountManager.getInstance().getLuckyColor());
		this.topBarLayout.setBackgroundDrawable(drawable);
		
		String constellation = null;
		
		// 没有设置生日时使用默认日期
		if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
			this.birthday = "1995-01-08";
		}
		
		// The month is taken between the first and last '-' and the day after the last '-';
		// "1995-01-08" gives month 1 and day 8. Any parse failure is logged and the constellation
		// stays null.
		try {
			constellation = DateTimeUtil.getConstellation(
					Integer.parseInt(this.birthday.substring(this.birthday.indexOf("-") + 1, this.birthday.lastIndexOf("-"))), 
					Integer.parseInt(this.birthday.substring(this.birthday.lastIndexOf("-") + 1)));
		} catch (Exception e) {
			AppLogger.error(logTag, e.toString());
		}
		
		this.birthdayTextView.setText(this.birthday + " " + constellation);

		// Converts 25 dp to pixels; at a density of 2.0 the swatch is 50 px square.
		int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
		
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(am.getLuckyColor().getColor());
		myGrad.setSize(iconSize, iconSize);

		StateListDrawable lst = new StateListDrawable();
		// An empty state set matches every view state, so the colored circle shows in all states.
		lst.addState(new int[] {  }, myGrad);
		
		luckyColorImage.setImageDrawable(lst);
	}
	
	
	
	/**
	 * @description: 修改头像(弹出层)
	 * @param view
	 */
	public void onChangeHeader(View view) {
		InputMethodUtils.hideSoftInput(context);
		// Listeners are attached only when the dialog is first built.
		if (headerPopup == null) {
			headerPopup = new AvatarPickerDialog(context, headerImage);
			headerPopup.setPickListener(new MyAccountAlbumClickListener(this));
			
			headerPopup.setTakePhotoListener(new MyAccountCameraClickListener(this));
		}
		
		// The current avatar URL is reloaded into the dialog every time it opens.
		String defaultAvatar = AccountManager.getInstance().getAvatarUrl();
		headerPopup.loadDefaultAvatar(defaultAvatar);
		headerPopup.show();
	}
	

	/**
	 * @description: 打开相册
	 */
	private void openAlbum(){
		Intent imageSelect = new Intent(context, AlbumActivity.class);
		// Request 1001 is handled in onActivityResult by sending the chosen image to the crop
		// screen.
		startActivityForResult(imageSelect, 1001);
	}

	/**
	 * open camera
	 */
	private void openCamera() {
		// ensure avatar direction
		File dir = new File(PathConstants.HEAD_DIR);
		// Creates the head directory if needed, and removes any earlier "avatar_orgin" file before
		// the camera screen starts.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File avatarOrgin = new File(PathConstants.HEAD_DIR, "avatar_orgin");
		if(avatarOrgin.exists())
		{
			avatarOrgin.delete();
		}

		Intent imageCapture = new Intent(context, TakeAvatarActivity.class);
		// Uses the same request code as the crop screen, so both results reach the upload branch.
		startActivityForResult(imageCapture, 1003);
	}

	/**
	 * @description: 修改将用户昵称
	 * @param view
	 */
	public void onChangeNickName(View view) {
		startActivity(new Intent(context, ChangeNickNameActivity.class));
	}

	/**
	 * @description: 修改将用户性别
	 * @param view
	 */
	public void onChangeGender(View view) {
		startActivity(new Intent(context, ChangeGenderActivity.class));
	}

	/**
	 * @description: 修改用户生日
	 * @param view
	 */
	public void onChangeBirthday(View view) {
		Intent b = new Intent(context, ChangeBirthdayActivity.class);
		// Passes the birthday normalized in refreshProfileInfo, which may be the default date.
		b.putExtra("birthday", this.birthday);
		startActivity(b);
	}

	/**
	 * @description: 修改用户幸运色
	 * @param view
	 */
	public void onChangeLuckyColor(View view) {
		startActivity(new Intent(context, ChangeLuckyColorActivity.class));
	}

	/**
	 * @description: 点击取消按钮的事件监听
	 * @param view
	 */
	public void onCancel(View view) {
		// Only hides the choose-methods layout; the avatar dialog is not affected.
		chooseMethodsLayout.setVisibility(View.GONE);
	}
	
	/**
	 * @description: 活动回调
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 携带的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1001:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						// A missing or empty path skips cropping without a message.
						String thumbnailPath = data.getStringExtra("alum_selected_path");
						if (!TextUtils.isEmpty(thumbnailPath)) {
							this.cropPickedImage(thumbnailPath);
						}
					}
				}
				break;
			case 1003:
				
				if(resultCode == RESULT_OK)
				{
					if(data != null)
					{
						// Upload only needs a non-null result intent; the image itself is read
						// from the fixed cropped-file path, not from the intent.
						uploadAvatar();
					}
				}
				else if(resultCode == 1006)
				{
					// A result code of 1006 for request 1003 opens the album instead.
					openAlbum();
				}
				break;
			default:
				break;
		}
		
		// The base class sees every result after this handling, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @description: 裁剪图片
	 */
	private void cropPickedImage(String pathAlb) 
	{
		// ahead testing
		if (!StorageUtils.isExternalStorageAvailable()) {
			// Without external storage a toast is shown and no crop starts.
			showToast(context, R.string.storagecard_inavailabel_loadpic_failed, Toast.LENGTH_SHORT);
		} else {
			if (TextUtils.isEmpty(pathAlb)) {
				showToast(context, R.string.fail2loadpic_error, Toast.LENGTH_SHORT);
			} else {
				boolean isexists = new File(pathAlb).exists();
				if(isexists)
				{
					File file = new File(PathConstants.HEAD_DIR);
					// A plain file at the head path is deleted so mkdirs can create the directory
					// there.
					if (file.isFile()) {
						file.delete();
					}
					
					if (!file.exists()) {
						file.mkdirs();
					}
					
					Intent cropIntent = new Intent(context, CropImageActivity.class);
					cropIntent.putExtra("ori_path", pathAlb);
					// The save path is built by string concatenation exactly as in uploadAvatar,
					// so the upload finds the cropped file.
					cropIntent.putExtra("save_path", PathConstants.HEAD_DIR + "avatar_cliped");
					startActivityForResult(cropIntent, 1003);
				}
				else
				{
					showToast(context, R.string.fail2loadpic_error, Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/**
	 * @description: 上传头像
	 */
	private void uploadAvatar()
	{
		String path = PathConstants.HEAD_DIR + "avatar_cliped";
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		
		// If the cropped file cannot be decoded, a gray toast is shown and any open loading dialog
		// is closed.
		if (bitmap == null) 
		{
			ToastUtils.showGrayToastRes(context, R.string.upload_head_not_exist);
			dismissLoadingDialog();
		} 
		else 
		{
			showLoadingDialog(context, R.string.upload_head);
			AnalyticsUtil.onEventWithParam("setting", "我的账号", "修改头像");
			
			// The same token goes to the key listener and the profile update, tying dialog key
			// handling to this upload.
			final Object token = new Object();
			setLoadingDialogKeyListener(new MyAccountKeyListener(this,token));
			UserEntity newuserInfo = new UserEntity();
			byte[] data = FileUtils.readFileBytes(path);
			// An empty entity plus the raw file bytes sends only the avatar, and the decoded
			// bitmap is handed to the callback.
			AccountManager.getInstance().updateProfile(newuserInfo, data, token, new AvatarUploadCallback(this,bitmap));
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back closes an open avatar dialog and consumes the key; every other key, or back with no
		// open dialog, goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && headerPopup != null && headerPopup.isShowing()) {
			headerPopup.dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
}
