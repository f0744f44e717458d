/*
 * Runs the first registration screen, where the user picks a gender, a lucky color from a Gallery
 * strip and an optional avatar. initFields picks a random color index, reads the login token and
 * fixes the AccountManager avatar path at the clipped file under PathConstants.DATA_DIR. initViews
 * defaults the gender to male, and onStart then restores any gender, color and avatar saved
 * earlier. saveAndNext stores gender and color as strings and opens AddUserExtraInfoActivity with
 * token, gender and color, keeping this screen on the stack. Avatar picking, the back-key
 * confirmation and the "registerFinish" receiver follow the same steps as the extra-info screen.
 */
package com.selravik.wheetalk.app.register.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.io.File;
import java.util.Random;

import unnamed.AccountManager;
import unnamed.PathConstants;
import unnamed.AnimationFactory;
import unnamed.AvatarPickerDialog;
import unnamed.ColorPickerAdapter;
import unnamed.ThemeColor;
import unnamed.InputMethodUtils;
import unnamed.MainInfoSwipeNextLayoutClickListener;
import unnamed.MainInfoSwipeNextTextClickListener;
import unnamed.MainInfoTakePhotoClickListener;
import unnamed.MainInfoSwipeListener;
import unnamed.MainInfoExitClickListener;
import unnamed.MainInfoAlbumClickListener;
import unnamed.MainInfoItemSelectedListener;
import unnamed.MainInfoLeaveClickListener;
import unnamed.MainInfoStayClickListener;
import unnamed.MainInfoFemaleClickListener;
import unnamed.MainInfoMaleClickListener;
import unnamed.MainInfoSaveClickListener;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class AddUserMainInfoActivity extends BaseActivity {
	private Context						context;
	private RelativeLayout				container;
	private ImageView					swipeNextLayout;
	private TextView					swipeNextText;
	private LinearLayout				maleLayout; 	// 男
	private LinearLayout				femaleLayout;	// 女

	private ImageView					avatarImage;
	private ImageView					avatarRelativeImage;
	private File						avatarFile;

	/**
	 * Started on every onResume, cancelled and cleared in onDestroy.
	 */
	private ObjectAnimator				pulseAnimator;

	private String						loginToken;
	private BroadcastReceiver			finishReceiver;

	/**
	 * Starts as Unkown in initFields; selectGender sets it to the Male or Female value.
	 */
	private int							gender;
	/**
	 * Set only by selectGender; saveAndNext launches the next screen only when it is true.
	 */
	private boolean						genderSelected;
	private AvatarPickerDialog	headerMenu;
	private Gallery						colorGallery;
	private ColorPickerAdapter			colorAdapter;
	/**
	 * Random at creation, then replaced by a restored value or through the setLuckyColorIndex
	 * bridge.
	 */
	private int							luckyColorIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user_main_info);

		initFields();
		initViews();
		bindListeners();
	}

	/**
	 * 初始化所使用到的字段
	 */
	private void initFields() {
		this.context = this;
		this.gender = UserEntity.Gender.Unkown.getValue();

		// 随机选择幸运色
		this.luckyColorIndex = new Random().nextInt(ThemeColor.count());

		// 初始化登录Token
		this.loginToken = getIntent().getStringExtra(
				"initial_login_token");

		// 初始化头像保存的位置
		AccountManager accountManager = AccountManager.getInstance();
		// The path is fixed before avatarFile is built, so avatarFile names the clipped file from
		// any earlier crop or photo; the extra-info screen reads the same stored path.
		accountManager.setAvatarFilePath(PathConstants.DATA_DIR + "avatar_register_cliped");
		this.avatarFile = new File(accountManager.getAvatarFilePath());
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		initTopBar();

		// TitleBar
		setTopBarTitle(R.string.register_additional_information);
		setTopBarLeftText(R.string.cancel);
		setTopBarBackgroundColor(getResources().getColor(R.color.white));
		setTopBarLeftVisible(true);
		setTopBarRightText(R.string.register_next);
		setTopBarRightTextColor(getResources().getColor(R.color.black));

		container = (RelativeLayout) this.findViewById(R.id.user_main_container);
		swipeNextLayout = (ImageView) this.findViewById(R.id.swipe_next_rl);
		swipeNextText = (TextView) this.findViewById(R.id.swipe_next_tv);

		// A 0 spec is an UNSPECIFIED MeasureSpec, giving a measured height before layout for the
		// rise distance.
		swipeNextLayout.measure(0, 0);
		pulseAnimator = AnimationFactory.createRiseAnimator(swipeNextLayout, swipeNextLayout.getMeasuredHeight());
		pulseAnimator.setRepeatMode(ObjectAnimator.RESTART);
		pulseAnimator.setRepeatCount(Integer.MAX_VALUE);

		avatarImage = (ImageView) this.findViewById(R.id.acct_avatar_iv);
		avatarRelativeImage = (ImageView) this.findViewById(R.id.acct_avatar_relative_iv);
		// Hides the overlay image early when an avatar file exists; restoreSavedInfo then loads
		// it.
		if (null != avatarFile && avatarFile.exists()) {
			avatarRelativeImage.setVisibility(View.GONE);
		}

		maleLayout = (LinearLayout) this.findViewById(R.id.male_ll);
		femaleLayout = (LinearLayout) this.findViewById(R.id.femail_ll);

		// 默认显示的性别
		selectGender(true);

		// 幸运色
		colorGallery = (Gallery) this.findViewById(R.id.gallery);
		colorAdapter = new ColorPickerAdapter(context);
		// Adapter and Gallery get the same index so the highlighted item and the scrolled position
		// agree.
		colorAdapter.setSelectedIndex(luckyColorIndex);
		colorGallery.setAdapter(colorAdapter);
		colorGallery.setSelection(luckyColorIndex);
		colorGallery.setSpacing(8);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		this.swipeNextLayout.setOnClickListener(new MainInfoSwipeNextLayoutClickListener(this));
		this.swipeNextText.setOnClickListener(new MainInfoSwipeNextTextClickListener(this));
		this.maleLayout.setOnClickListener(new MainInfoMaleClickListener(this));
		this.femaleLayout.setOnClickListener(new MainInfoFemaleClickListener(this));
		this.topBarLeftLayout.setOnClickListener(new MainInfoExitClickListener(this));
		this.topBarRightLayout.setOnClickListener(new MainInfoSaveClickListener(this));
		this.colorGallery.setOnItemSelectedListener(new MainInfoItemSelectedListener(this));
		// The touch listener on the container handles swipes; the receiver is registered last and
		// unregistered in onDestroy.
		container.setOnTouchListener(new MainInfoSwipeListener(this, context));
		registerFinishReceiver();
	}

	private void saveAndNext() {
		// Gender and color are stored as decimal strings, for example index 3 becomes "3", which
		// restoreSavedInfo parses back.
		if (this.gender == UserEntity.Gender.Unkown.getValue()) {
			ToastUtils.showRedToastRes(context, R.string.register_additional_information_gender_select);
		} else {
			AccountManager accountManager = AccountManager.getInstance();
			accountManager.setRegisterGender(Integer.toString(this.gender));
			accountManager.setLuckyColorIndex(Integer.toString(this.luckyColorIndex));

			if (genderSelected) {
				Intent intent = new Intent(this, AddUserExtraInfoActivity.class);

				intent.putExtra("initial_login_token", loginToken);
				intent.putExtra("gender", this.gender);
				intent.putExtra("luckyColorIndex", this.luckyColorIndex);

				// Passing false keeps this activity alive, so finishing the next screen returns
				// here.
				this.startActivityWithAnimation(intent, R.anim.slide_in_down, R.anim.slide_out_up, false);
			}
		}
	}

	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("registerFinish");
		finishReceiver = new RegisterFinishReceiver();
		registerReceiver(finishReceiver, intentFilter);
	}

	// 男/女
	private void selectGender(boolean isMale) {
		// Exactly one of the two layouts is selected at a time; the arrow is marked selected and
		// genderSelected is set.
		maleLayout.setSelected(isMale);
		femaleLayout.setSelected(!isMale);

		gender = (isMale) ? UserEntity.Gender.Male.getValue()
				: UserEntity.Gender.Female.getValue();

		this.swipeNextLayout.setSelected(true);
		this.genderSelected = true;
	}

	public void onChangeHeader(View v) {
		// Hides the keyboard, then builds the avatar dialog once with album and camera listeners.
		InputMethodUtils.hideSoftInput(context);
		if (headerMenu == null) {

			headerMenu = new AvatarPickerDialog(context, avatarImage);
			headerMenu.setPickListener(new MainInfoAlbumClickListener(this));
			headerMenu.setTakePhotoListener(new MainInfoTakePhotoClickListener(this));
		}
		headerMenu.show();
	}

	private void openAlbum() {
		Intent intent = new Intent(context, AlbumActivity.class);
		this.startActivityForResult(intent, 1001);
	}

	private void openCamera() {
		// Deletes any earlier clipped file so a leftover image is not decoded as the new photo;
		// the result comes back under 1003.
		File fileDir = new File(PathConstants.DATA_DIR);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(PathConstants.DATA_DIR, "avatar_register_cliped");
		if (file.exists()) {
			file.delete();
		}

		Intent intent = new Intent(context, TakeAvatarActivity.class);
		intent.putExtra("avatar_dir", PathConstants.DATA_DIR);
		intent.putExtra("avatar_name", "avatar_register_cliped");
		this.startActivityForResult(intent, 1003);
	}

	@Override
	protected void onStart() {
		super.onStart();
		restoreSavedInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pulseAnimator.start();
	}

	/**
	 * A saved gender equal to the Male value selects male and any other number selects female. A
	 * saved color index updates adapter, Gallery and field together, and an existing avatar file
	 * is loaded with the overlay hidden.
	 */
	private void restoreSavedInfo() {
		AccountManager accountManager = AccountManager.getInstance();

		// 获取保存的性别
		String genderStr = accountManager.getRegisterGender();
		if (!TextUtils.isEmpty(genderStr)) {
			selectGender(Integer.parseInt(genderStr) == UserEntity.Gender.Male.getValue());
		}

		// 获取保存的幸运色
		String colorIndexStr = accountManager.getLuckyColorIndex();
		if (!TextUtils.isEmpty(colorIndexStr)) {
			int selectedIndex = Integer.parseInt(colorIndexStr);
			colorAdapter.setSelectedIndex(selectedIndex);
			colorGallery.setSelection(selectedIndex);
			luckyColorIndex = selectedIndex;
		}

		// 获取保存的头像
		if (null != avatarFile && avatarFile.exists()) {
			ViewUtils.loadFileInto(avatarFile, avatarImage);
			avatarRelativeImage.setVisibility(View.GONE);
		} // end of if
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}

		if (pulseAnimator != null) {
			pulseAnimator.cancel();
			pulseAnimator = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1001:
			// -1 is Activity.RESULT_OK; a cancel or missing data ends here.
			if (-1 != resultCode) {
				return;
			}

			if (null == data) {
				return;
			}

			String alumSelPath = data.getStringExtra("alum_selected_path");
			if (!TextUtils.isEmpty(alumSelPath)) {
				handleAlbumPath(alumSelPath);
			} // end of if

			break;

		case 1003: // 头像裁剪或拍照结果
			// Any non-null data applies the clipped file whatever the result code; with no data, a
			// result of 1006 opens the album instead.
			if (null != data) {
				applyCroppedAvatar();
			} else if (resultCode == 1006) {
				openAlbum();
			}

			break;

		default:
			break;
		}
	}

	private void handleAlbumPath(String path) {
		// 判断是否有sdcard卡
		if (!StorageUtils.isExternalStorageAvailable()) {
			ToastUtils.showRedToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
			return;
		}

		if (TextUtils.isEmpty(path)) {
			ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
			return;
		}

		File file = new File(path);

		if (!file.exists()) {
			ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
			return;
		}

		File fileDir = new File(PathConstants.DATA_DIR);

		if (fileDir.isFile()) {
			fileDir.delete();
		}

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("ori_path", path);
		// Plain concatenation, so PathConstants.DATA_DIR must end with a separator to match the file
		// openCamera writes.
		intent.putExtra("save_path", PathConstants.DATA_DIR + "avatar_register_cliped");
		this.startActivityForResult(intent, 1003);
	}

	private void applyCroppedAvatar() {
		AccountManager accountManager = AccountManager.getInstance();
		// Re-points the stored path at the clipped file, then decodes it; a null bitmap (missing
		// or undecodable file) gives the not-exist toast.
		accountManager.setAvatarFilePath(PathConstants.DATA_DIR + "avatar_register_cliped");

		Bitmap photoBmp = BitmapFactory.decodeFile(accountManager.getAvatarFilePath());

		if (null == photoBmp) {
			ToastUtils.showRedToastRes(context, R.string.upload_head_not_exist);
		} else {
			avatarImage.setImageBitmap(photoBmp);
			avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ToastUtils.showRedToastRes(context, R.string.upload_head_success);

		} // end of if
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open avatar dialog first, otherwise asks for confirmation; both paths
		// return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (headerMenu != null && headerMenu.isShowing()) {
				headerMenu.dismiss();
				return true;
			}

			showExitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitConfirm() {
		// The cancel_replace button carries the leave listener and the ok_replace button the stay
		// listener.
		showConfirmDialog(
				getString(R.string.reminder),
				R.string.register_additional_information_back,
				R.string.cancel_replace,
				new MainInfoLeaveClickListener(this),
				R.string.ok_replace,
				new MainInfoStayClickListener(this));
	}

	/**
	 * 注册完成, 广播接收
	 */
	final class RegisterFinishReceiver extends BroadcastReceiver {
		private RegisterFinishReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the outer activity when the "registerFinish" action arrives.
			String action = intent.getAction();
			if ("registerFinish".equals(action)) {

				AddUserMainInfoActivity.this.finish();
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

    /**
     * Static bridges that give outside code, handed an activity instance, access to private
     * members.
     */
    public static Context getContext(AddUserMainInfoActivity activity) {
        return activity.context;
    }

    public static void dismissConfirmDialog(AddUserMainInfoActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static ColorPickerAdapter getColorAdapter(AddUserMainInfoActivity activity) {
        return activity.colorAdapter;
    }

    public static AvatarPickerDialog getHeaderMenu(AddUserMainInfoActivity activity) {
        return activity.headerMenu;
    }

    public static void openAlbum(AddUserMainInfoActivity activity) {
        activity.openAlbum();
    }

    public static void openCamera(AddUserMainInfoActivity activity) {
        activity.openCamera();
    }

    public static void saveAndNext(AddUserMainInfoActivity activity) {
        activity.saveAndNext();
    }

    public static void selectGender(AddUserMainInfoActivity activity, boolean isMale) {
        activity.selectGender(isMale);
    }

    /**
     * Changes only the field; the adapter highlight and Gallery selection are left as they are.
     */
    public static void setLuckyColorIndex(AddUserMainInfoActivity activity, int index) {
        activity.luckyColorIndex = index;
    }

    public static void showExitConfirm(AddUserMainInfoActivity activity) {
        activity.showExitConfirm();
    }

    public static void openActivity(AddUserMainInfoActivity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void startActivityWithAnimation(AddUserMainInfoActivity activity, Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }
}
