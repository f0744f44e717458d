/*
 * Runs the second registration screen. It shows the gender and lucky color handed over in the
 * launching Intent, and lets the user enter a nickname, pick a birthday that also fills the
 * constellation text, and change the avatar through the album-and-crop flow or the camera flow.
 * onCreate binds views, reads the Intent extras, fills defaults and attaches the listener objects.
 * onStart then overwrites those defaults with any nickname, birthday and avatar kept in the
 * AccountManager singleton, so values survive leaving and returning. Moving forward checks the
 * nickname, saves both fields and launches AddUserNameActivity; saving back finishes with a
 * slide-down, and a "registerFinish" broadcast closes the screen.
 */
package com.selravik.wheetalk.app.register.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.NameEditText;

import java.io.File;

import unnamed.AccountManager;
import unnamed.PathConstants;
import unnamed.AvatarPickerDialog;
import unnamed.BirthdayPickerListener;
import unnamed.BirthdayPopupWindow;
import unnamed.ThemeColor;
import unnamed.ExtraInfoBackClickListener;
import unnamed.ExtraInfoBirthdayClickListener;
import unnamed.ExtraInfoSwipeListener;
import unnamed.ExtraInfoDismissClickListener;
import unnamed.ExtraInfoNextStepClickListener;
import unnamed.ExtraInfoEditorActionListener;
import unnamed.ExtraInfoLeaveClickListener;
import unnamed.ExtraInfoFocusClickListener;
import unnamed.ExtraInfoStayClickListener;
import unnamed.ExtraInfoAlbumClickListener;
import unnamed.ExtraInfoTakePhotoClickListener;
import unnamed.ExtraInfoNickNameChangeListener;
import unnamed.AnimationFactory;
import unnamed.InputMethodUtils;
import unnamed.AppLogger;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.DateTimeUtil;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class AddUserExtraInfoActivity extends BaseActivity {
	/**
	 * Tag passed to AppLogger when a birthday string fails to parse.
	 */
	private final static String			logTag				= AddUserExtraInfoActivity.class.getSimpleName();
	private RelativeLayout				containerLayout;
	private RelativeLayout				birthdayLayout;
	private NameEditText				nickName;																	// 昵称

	private TextView					swipeNextText;
	private ImageView					swipeNextArrow;
	private TextView					birthdayText;																// 出生日期
	private TextView					constellationText;															// 星座
	private TextView					sexText;																	// 性别
	/**
	 * Built once in initData from the path AccountManager held then; restoreSavedInfo shows it
	 * only if the file exists, while applyCroppedAvatar sets a new image directly on the view.
	 */
	private File						avatarFile;
	private Context						context;
	/**
	 * Read from the "initial_login_token" extra and only forwarded to AddUserNameActivity;
	 * getStringExtra gives null when the extra is absent.
	 */
	private String						loginToken;
	/**
	 * Comes from the Intent with the Unkown value as default; it picks the sex label and color and
	 * is forwarded to the next screen.
	 */
	private int							gender;
	private BroadcastReceiver			finishReceiver;
	private ImageView					avatarImage;
	private ImageView					avatarRelativeImage;
	/**
	 * Null until the first showDatePicker, then reused so its listeners are attached once.
	 */
	private BirthdayPopupWindow			datePicker;
	/**
	 * Defaults to the RED id when the extra is missing and is only forwarded, never shown here.
	 */
	private int							luckyColorIndex;
	/**
	 * Started on every onResume, cancelled and cleared in onDestroy.
	 */
	private ObjectAnimator				pulseAnimator;
	/**
	 * Null until the first onChangeHeader; onKeyDown lets the back key close it while it shows.
	 */
	private AvatarPickerDialog	headerMenu;												// 弹出选择头像面板

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user_extra_info);

		// Order matters: views must be bound and context and gender set before initViews, because
		// createRoundedBackground reads this.context and the sex label reads gender.
		bindViews();
		initData();
		initViews();
		bindListeners();
	}

	private void bindViews() {
		containerLayout = (RelativeLayout) this.findViewById(R.id.user_extra_container);
		nickName = (NameEditText) this.findViewById(R.id.nick_name_et);
		birthdayLayout = (RelativeLayout) this.findViewById(R.id.birthday_rl);
		swipeNextText = (TextView) this.findViewById(R.id.swipe_next_tv);
		swipeNextArrow = (ImageView) this.findViewById(R.id.swipe_next_lv);
		birthdayText = (TextView) this.findViewById(R.id.birthday_tv);
		constellationText = (TextView) this.findViewById(R.id.constellation_tv);
		sexText = (TextView) this.findViewById(R.id.sex_tv);
	}

	private void initData() {
		this.context = this;
		AccountManager accountManager = AccountManager.getInstance();
		String path = accountManager.getAvatarFilePath();
		avatarFile = new File(path);
		Intent intent = getIntent();
		this.loginToken = intent
				.getStringExtra("initial_login_token");
		this.gender = intent.getIntExtra(
				"gender", UserEntity.Gender.Unkown.getValue());
		this.luckyColorIndex = intent
				.getIntExtra("luckyColorIndex",
						ThemeColor.RED.getId());
	}

	private void initViews() {
		initTopBar();

		// 设置TitleBar
		setTopBarTitle(R.string.register_additional_information);
		setTopBarLeft(R.string.register_back, getResources().getDrawable(
				R.drawable.top_bar_left_black), null, null, null);
		setTopBarBackgroundColor(getResources().getColor(R.color.white));
		setTopBarLeftVisible(true);
		setTopBarRightText(R.string.register_next);
		setTopBarRightTextColor(getResources().getColor(R.color.black));

		nickName.setNameTextType(NameEditText.NameType.NICK_NAME);
		// Caps the nickname at 20 characters, and IME_ACTION_NEXT makes the keyboard send a Next
		// action to the editor action listener bound later.
		nickName.setMaxLength(20);
		nickName.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// A 0 spec is an UNSPECIFIED MeasureSpec, so the arrow gets a measured height before the
		// first layout pass, when getHeight would still be 0.
		swipeNextArrow.measure(0, 0);
		pulseAnimator = AnimationFactory.createRiseAnimator(swipeNextArrow, swipeNextArrow.getMeasuredHeight());
		pulseAnimator.setRepeatMode(ObjectAnimator.RESTART);
		// A repeat count of Integer.MAX_VALUE keeps the rise animation looping until onDestroy
		// cancels it.
		pulseAnimator.setRepeatCount(Integer.MAX_VALUE);

		// Default birthday text; restoreSavedInfo replaces it in onStart whenever AccountManager
		// holds a birthday.
		birthdayText.setText("1995-01-08");
		int month = 0;
		int day = 0;

		// The year part is parsed only so a malformed string throws; the month is the text between
		// the first and last dash and the day the text after the last dash. On failure month and
		// day stay 0 and are still passed to getConstellation.
		try {
			// 校验年份部分
			Integer.parseInt("1995-01-08".substring(0, "1995-01-08".indexOf("-")));
			month = Integer.parseInt("1995-01-08".substring(
					"1995-01-08".indexOf("-") + 1, "1995-01-08".lastIndexOf("-")));
			day = Integer.parseInt("1995-01-08".substring("1995-01-08".lastIndexOf("-") + 1));
		} catch (Exception e) {
			AppLogger.error(logTag, e.toString());
		}
		constellationText.setText(DateTimeUtil.getConstellation(month, day));

		Drawable drawable = ViewUtils.getGenderRegisterDrawable(context, gender);

		sexText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// Any gender other than Female, including Unkown, gets the male label and the
		// pressed-button color.
		boolean isFemale = gender == UserEntity.Gender.Female.getValue();
		sexText.setText(isFemale ? "女" : "男");
		sexText.setBackgroundDrawable(createRoundedBackground(getResources().getColor(
				isFemale ? R.color.btn_gender_female : R.color.btn_gender_pressed)));
		sexText.setGravity(Gravity.CENTER);
		// The avatar views are found here, not in bindViews, but still before onStart, where
		// restoreSavedInfo needs them.
		avatarImage = (ImageView) this.findViewById(R.id.acct_avatar_iv);
		avatarRelativeImage = (ImageView) this.findViewById(R.id.acct_avatar_relative_iv);
	}

	private void bindListeners() {
		// The top-bar right item, the arrow and the swipe text each get their own next-step
		// listener, and the container's touch listener handles swipes.
		this.topBarLeftLayout.setOnClickListener(new ExtraInfoBackClickListener(this));
		this.topBarRightLayout.setOnClickListener(new ExtraInfoNextStepClickListener(this));
		this.swipeNextArrow.setOnClickListener(new ExtraInfoNextStepClickListener(this));
		this.swipeNextText.setOnClickListener(new ExtraInfoNextStepClickListener(this));
		this.birthdayLayout.setOnClickListener(new ExtraInfoBirthdayClickListener(this));
		containerLayout.setOnTouchListener(new ExtraInfoSwipeListener(this, context));
		nickName.setOnClickListener(new ExtraInfoFocusClickListener(this));
		nickName.setOnEditorActionListener(new ExtraInfoEditorActionListener(this));
		this.nickName.setTextChangeListener(new ExtraInfoNickNameChangeListener(this));

		// Registered last; onDestroy unregisters it.
		registerFinishReceiver();
	}

	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("registerFinish");
		finishReceiver = new RegisterFinishReceiver();
		registerReceiver(finishReceiver, intentFilter);
	}

	/**
	 * Hides the keyboard while nickName is still attached, then stores the nickname untrimmed with
	 * the shown birthday so onStart can restore them next time. When AddUserMainInfoActivity
	 * opened this screen, that screen stays on the stack and shows again after the slide-down.
	 */
	private void saveAndFinish() {
		InputMethodUtils.hideSoftInputForView(context, nickName);
		String nickname = nickName.getText().toString();
		String birthdayStr = birthdayText.getText().toString();

		AccountManager accountManager = AccountManager.getInstance();
		accountManager.setNickname(nickname);
		accountManager.setBirthday(birthdayStr);

		finish();
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
	}

	private void goToNextStep() {
		// Trimming makes a whitespace-only nickname count as empty, which only shows a toast and
		// saves nothing.
		String nickname = nickName.getText().toString().trim();

		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.showRedToastRes(context,
					R.string.register_additional_information_user_nick_null);
		} else {
			String birthdayStr = birthdayText.getText().toString();

			// Saves the trimmed nickname and the birthday text exactly as shown, then launches the
			// next screen without finishing this one, so back returns here.
			AccountManager accountManager = AccountManager.getInstance();
			accountManager.setNickname(nickname);
			accountManager.setBirthday(birthdayStr);

			AddUserNameActivity.launch(this, loginToken, nickname, birthdayStr, gender, luckyColorIndex);
		}
	}

	private void onNickNameChanged() {
	}

	/**
	 * Turns a 2dp radius into pixels with the display density; at density 3.0 the radius is 6px.
	 */
	private Drawable createRoundedBackground(int color) {
		Resources resources = this.context.getResources();

		DisplayMetrics metrics = resources.getDisplayMetrics();
		int size = 2;

		float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);

		GradientDrawable draw = new GradientDrawable();
		draw.setColor(color);
		draw.setCornerRadius(cornerRadius);

		return draw;
	}

	private void showDatePicker(View parent) {
		if (datePicker == null) {
			datePicker = new BirthdayPopupWindow(context);
			datePicker.setDateChangedListener(new BirthdayPickerListener(this));
			datePicker.setOkClickListener(new ExtraInfoDismissClickListener(this));
		}

		// Pre-fills the picker from the birthday text. If the text has no dash, indexOf gives -1
		// and substring throws; the error is logged and the picker opens at whatever date it held
		// before.
		this.birthdayText.requestFocus();

		String date = StringUtils.removeSpaces(this.birthdayText.getText().toString());

		try {
			int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer
					.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			int day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1));
			datePicker.setBirthday(year, month, day);
		} catch (Exception e) {
			AppLogger.error(logTag, e.toString());
		}

		datePicker.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Hides the keyboard, then builds the avatar dialog once, tied to avatarImage, with album and
	 * camera listeners.
	 */
	public void onChangeHeader(View v) {
		InputMethodUtils.hideSoftInputForView(context, nickName);
		if (headerMenu == null) {
			headerMenu = new AvatarPickerDialog(context, avatarImage);
			headerMenu.setPickListener(new ExtraInfoAlbumClickListener(this));
			headerMenu.setTakePhotoListener(new ExtraInfoTakePhotoClickListener(this));
		}

		headerMenu.show();
	}

	private void openAlbum() {
		Intent intent = new Intent(context, AlbumActivity.class);
		// Request code 1001 is handled in onActivityResult, which sends a picked image on to
		// cropping.
		this.startActivityForResult(intent, 1001);
	}

	private void openCamera() {
		// Creates DATA_DIR if needed and deletes any earlier clipped file, so a leftover image is
		// not decoded as the new photo. TakeAvatarActivity gets the directory and file name as
		// separate extras and reports under 1003.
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
		// Runs after onCreate's defaults and again each time the screen becomes visible, so saved
		// values always win over the defaults.
		restoreSavedInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pulseAnimator.start();
	}

	/**
	 * A saved nickname is set with the cursor at its end; with none, the keyboard opens after a
	 * delay. The birthday is parsed like the default in initViews but without the year check, so a
	 * bad string leaves month and day at 0.
	 */
	private void restoreSavedInfo() {
		AccountManager accountManager = AccountManager.getInstance();

		// 获取保存的昵称
		String nickNameStr = accountManager.getNickname();
		if (!TextUtils.isEmpty(nickNameStr)) {
			nickName.setText(nickNameStr);
			nickName.setSelection(nickNameStr.length());
		} else {
			nickName.showKeyboardDelayed();
		}

		// 获取保存的出生年月
		String dateStr = accountManager.getBirthday();
		if (!TextUtils.isEmpty(dateStr)) {
			birthdayText.setText(dateStr);

			int month = 0;
			int day = 0;

			try {
				month = Integer.parseInt(dateStr.substring(
						dateStr.indexOf("-") + 1, dateStr.lastIndexOf("-")));
				day = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-") + 1));

			} catch (Exception e) {
				AppLogger.error(logTag, e.toString());
			}

			constellationText.setText(DateTimeUtil.getConstellation(month, day));
		} // end of if

		// 获取保存的头像路径
		if (null != avatarFile && avatarFile.exists()) {
			ViewUtils.loadFileInto(avatarFile, avatarImage);
			avatarRelativeImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the soft keyboard from staying open over whatever screen comes next.
		InputMethodUtils.hideSoftInputForView(context, nickName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each teardown step is guarded and the field cleared, so the receiver is unregistered
		// once and the looping animator is stopped.
		if (finishReceiver != null) {
			this.unregisterReceiver(finishReceiver);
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
			// -1 is Activity.RESULT_OK; a cancelled pick or missing data ends here.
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

		case 1003:
			// Code 1003 serves both the camera and the crop screen: any non-null data applies the
			// clipped file whatever the result code, and with no data a result of 1006 opens the
			// album instead.
			if (data != null) {
				applyCroppedAvatar();
			} else if (resultCode == 1006) {
				openAlbum();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each failed check (no external storage, empty path, missing file) shows a red toast and
	 * returns before anything is written.
	 */
	private void handleAlbumPath(String path) {
		if (!StorageUtils.isExternalStorageAvailable()) {
			ToastUtils.showRedToastRes(context,
					R.string.storagecard_inavailabel_loadpic_failed);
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

		// A plain file at DATA_DIR would block mkdirs, so it is deleted first.
		if (fileDir.isFile()) {
			fileDir.delete();
		}

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		Intent intent = new Intent(context, CropImageActivity.class);

		intent.putExtra("ori_path", path);
		// Plain concatenation, so PathConstants.DATA_DIR must end with a separator to name the same file
		// that openCamera uses.
		intent.putExtra("save_path", PathConstants.DATA_DIR + "avatar_register_cliped");

		// The crop result returns under 1003, the same code the camera uses, so both end in
		// applyCroppedAvatar.
		this.startActivityForResult(intent, 1003);
	}

	private void applyCroppedAvatar() {
		AccountManager accountManager = AccountManager.getInstance();
		// Points the stored avatar path at the clipped file before decoding, so later restores
		// load this image; decodeFile returns null when the file is missing or cannot be decoded,
		// which gives the not-exist toast.
		accountManager.setAvatarFilePath(PathConstants.DATA_DIR + "avatar_register_cliped");
		Bitmap photoBmp = BitmapFactory.decodeFile(accountManager.getAvatarFilePath());

		if (null == photoBmp) {
			ToastUtils.showRedToastRes(context, R.string.upload_head_not_exist);
		} else {
			avatarImage.setImageBitmap(photoBmp);
			avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ToastUtils.showRedToastRes(context, R.string.upload_head_success);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open avatar dialog; otherwise it asks for confirmation. It returns
		// true either way, so the back key never finishes the screen directly.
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
				new ExtraInfoLeaveClickListener(this),
				R.string.ok_replace,
				new ExtraInfoStayClickListener(this));
	}

	final class RegisterFinishReceiver extends BroadcastReceiver {
		private RegisterFinishReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both registration screens listen for "registerFinish", so one broadcast finishes
			// them together.
			if ("registerFinish".equals(action)) {

				AddUserExtraInfoActivity.this.finish();
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

    /**
     * Static bridges that give outside code, handed an activity instance, access to its private
     * fields and methods.
     */
    public static Context getContext(AddUserExtraInfoActivity activity) {
        return activity.context;
    }

    public static void dismissConfirmDialog(AddUserExtraInfoActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static TextView getBirthdayText(AddUserExtraInfoActivity activity) {
        return activity.birthdayText;
    }

    public static TextView getConstellationText(AddUserExtraInfoActivity activity) {
        return activity.constellationText;
    }

    public static void onNickNameChanged(AddUserExtraInfoActivity activity) {
        activity.onNickNameChanged();
    }

    public static BirthdayPopupWindow getDatePicker(AddUserExtraInfoActivity activity) {
        return activity.datePicker;
    }

    public static void goToNextStep(AddUserExtraInfoActivity activity) {
        activity.goToNextStep();
    }

    public static AvatarPickerDialog getHeaderMenu(AddUserExtraInfoActivity activity) {
        return activity.headerMenu;
    }

    public static NameEditText getNickName(AddUserExtraInfoActivity activity) {
        return activity.nickName;
    }

    public static void openAlbum(AddUserExtraInfoActivity activity) {
        activity.openAlbum();
    }

    public static void openCamera(AddUserExtraInfoActivity activity) {
        activity.openCamera();
    }

    public static void saveAndFinish(AddUserExtraInfoActivity activity) {
        activity.saveAndFinish();
    }

    public static void showDatePicker(AddUserExtraInfoActivity activity, View parent) {
        activity.showDatePicker(parent);
    }

    public static void startActivityWithAnimation(AddUserExtraInfoActivity activity, Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }
}
