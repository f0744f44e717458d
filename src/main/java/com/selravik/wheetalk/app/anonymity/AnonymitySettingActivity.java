/*
 * Settings screen for anonymous chat: the expected partner gender, the age range, location
 * sharing, the anonymous chat switch and the anonymous avatar. onCreate builds the views, loads
 * the stored SettingEntity JSON, clones it as a baseline, paints the views from it and then binds
 * listener objects, which reach back into private state through the static accessors at the end.
 * Edits change the shared setting in place. Leaving through onBack, the hardware back key or
 * finishWithResult queues the changes, measured against the baseline, to the offline manager and
 * returns a result Intent. Avatar changes run album then crop, or camera, then upload, and
 * onActivityResult routes them by request codes 1001 and 1003.
 */
package com.selravik.wheetalk.app.anonymity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;
import com.selravik.wheetalk.app.register.activity.TakeAvatarActivity;
import com.selravik.wheetalk.widget.SwitchButton;
import com.selravik.wheetalk.widget.rangebar.RangeBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnonymityConstants;
import unnamed.GenderMaleClickListener;
import unnamed.AlbumPickClickListener;
import unnamed.TakePhotoClickListener;
import unnamed.DefaultAvatarClickListener;
import unnamed.AvatarPopupDismissListener;
import unnamed.AvatarUploadResponseListener;
import unnamed.AvatarUploadErrorListener;
import unnamed.TagUpdateResponseListener;
import unnamed.TagUpdateErrorListener;
import unnamed.AnonymityCloseCancelListener;
import unnamed.AnonymityDisableConfirmListener;
import unnamed.GenderFemaleClickListener;
import unnamed.GenderNeutralClickListener;
import unnamed.AgeRangeChangeListener;
import unnamed.LocationToggleListener;
import unnamed.AnonymitySettingSwitchListener;
import unnamed.AnonymityAvatarClickListener;
import unnamed.LocationSettingsClickListener;
import unnamed.AnonymityLocationErrorDismissListener;
import unnamed.AvatarEvent;
import unnamed.AnonymityApi;
import unnamed.PathConstants;
import unnamed.AppContextHolder;
import unnamed.OfflineManager;
import unnamed.HighChatPreferences;
import unnamed.AccountManager;
import unnamed.LocateResult;
import unnamed.AppLogger;
import unnamed.AnalyticsReporter;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.AvatarPickerDialog;
import unnamed.CommonDialog;
import de.greenrobot.event.EventBus;

public class AnonymitySettingActivity extends BaseActivity {

	private TextView title;

	private ImageView avatar;

	private Button boyButton;

	private Button girlButton;

	private Button noLimitButton;

	/**
	 * The gender button currently highlighted; refreshTargetButtons unselects it before choosing a
	 * new one, so it must never be null once views exist.
	 */
	private Button selectedTargetButton;

	private RangeBar ageRangeBar;

	private SwitchButton locationSwitch;

	private SwitchButton chatModeSwitch;

	private TextView ageRangeTextView;

	private TextView ageValueTextView;

	/**
	 * Working copy that every listener edits; it is serialized as the request body when the screen
	 * closes.
	 */
	private SettingEntity setting;

	/**
	 * Clone taken at load time and never updated afterwards; isSettingChanged and
	 * isSettingChangedExceptLocation compare against it.
	 */
	private SettingEntity originalSetting;

	/**
	 * Created lazily on the first showAvatarMenu call and reused afterwards; onKeyDown checks it
	 * so that back dismisses it before leaving.
	 */
	private AvatarPickerDialog avatarPopup;

	/**
	 * Held only for listener objects through getPendingTask and setPendingTask; this class never
	 * reads it itself.
	 */
	private LocateResult pendingTask;

	/**
	 * Stays false unless a listener sets it through setAnonymitySwitchOpen; onBack and the back
	 * key pass it to setResultIntent.
	 */
	private boolean anonymitySwitchOpen = false;

	/**
	 * The order matters: refreshViews needs both the bound views and the loaded setting, and
	 * listeners are bound last, so painting the initial state does not go through them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymity_setting_activity);
		initViews();

		loadSetting();

		refreshViews();

		bindListeners();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.anonymity_title_tv);
		avatar = (ImageView) findViewById(R.id.anonymity_setting_avatar_iv);
		boyButton = (Button) findViewById(R.id.anonymity_setting_target_boy_btn);
		girlButton = (Button) findViewById(R.id.anonymity_setting_target_girl_btn);
		noLimitButton = (Button) findViewById(R.id.anonymity_setting_target_no_litmit_btn);
		ageRangeBar = (RangeBar) findViewById(R.id.anonymity_setting_age_rb);
		locationSwitch = (SwitchButton) findViewById(R.id.anonymity_setting_location_sb);
		chatModeSwitch = (SwitchButton) findViewById(R.id.anonymity_setting_chat_mode_sb);
		ageValueTextView = (TextView) findViewById(R.id.anonymity_setting_age_tv);
		ageRangeTextView = (TextView) findViewById(R.id.anonymity_setting_age_range_tv);

		// Zero tick height and zero pin radius leave only the bar and the coloured segment between
		// the two selected indices visible.
		ageRangeBar.setConnectingLineWeight(3);
		ageRangeBar.setTickHeight(0);
		ageRangeBar.setTemporaryPins(true);
		ageRangeBar.setPinRadius(0);
		ageRangeBar.setBarWeight(8);

		// 设置选中之间的线条颜色;
		ageRangeBar.setConnectingLineColor(getResources().getColor(
				R.color.anonymity_setting_range_bar_connect_line_bg));
		// 设置非选中之间的线条颜色
		ageRangeBar.setBarColor(getResources().getColor(
				R.color.anonymity_setting_range_bar_bg));

		// 适配UI图
		adjustButtonLayout();

		// Selecting a default here makes selectedTargetButton non-null before refreshTargetButtons
		// calls unselectTargetButton on it.
		selectTargetButton(noLimitButton);

		title.setText(R.string.settings);
	}

	/**
	 * Starts from a default SettingEntity and replaces it with the stored JSON only when the
	 * preference string is non-empty. If cloning fails, the baseline is a fresh default, so any
	 * field that differs from the defaults counts as changed.
	 */
	private void loadSetting() {
		setting = new SettingEntity();
		String settingStr = HighChatPreferences.getAnonymitySettingEntity();

		if (!TextUtils.isEmpty(settingStr)) {
			setting = new Gson().fromJson(settingStr, SettingEntity.class);
		}

		try {
			originalSetting = (SettingEntity) setting.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			originalSetting = new SettingEntity();
		}
	}

	private void refreshViews() {
		refreshTargetButtons();

		refreshAgeRange();

		// Only the value 1 turns the switch on; every other value leaves it off.
		if (setting.getLocation() == 1) {
			locationSwitch.setChecked(true);
		} else {
			locationSwitch.setChecked(false);
		}

		// The chat mode state comes from a static preference on SettingEntity, not from the loaded
		// setting instance.
		int sw = SettingEntity.getAnonymitySwitch();
		if (sw == AnonymityConstants.OPEN_ANONYMOUS) {
			chatModeSwitch.setChecked(true);
		} else {
			chatModeSwitch.setChecked(false);
		}

		String avatarUrl = setting.getAvatar();
		String diskPath = SettingEntity.getDiskAvatarFromPrefence();

		// A locally saved avatar file wins over the URL, but only while the file still exists.
		// With memory caching off, the file is decoded again on each display, so a newer image
		// written to the same path is shown.
		if (!TextUtils.isEmpty(diskPath) && new File(diskPath).exists()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).build();
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(diskPath), avatar, options);
		} else if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatar);
		}

	}

	private void refreshTargetButtons() {
		// Expects a non-null value: "n" selects no limit, "m" selects boy, and any other string
		// selects girl.
		String genderExp = setting.getGenderExpected();

		unselectTargetButton(selectedTargetButton);

		if (genderExp.equals("n")) {
			selectTargetButton(noLimitButton);
		} else if (genderExp.equals("m")) {
			selectTargetButton(boyButton);
		} else {
			selectTargetButton(girlButton);
		}
	}

	private void refreshAgeRange() {
		int minAge = setting.getMinAgeExpected();
		int maxAge = setting.getMaxAgeExpected();
		AppLogger.debug("minAge:", maxAge + "," + minAge + ","
				+ HighChatPreferences.getAnonymitySettingEntity());
		// Both ends are clamped into the range STATUS_CLOSED..PAGE_SIZE before they are used as
		// slider indices, so an out-of-range stored value cannot push a pin off the bar.
		if (maxAge > AnonymityConstants.PAGE_SIZE) {
			maxAge = AnonymityConstants.PAGE_SIZE;
		}

		if (minAge > AnonymityConstants.PAGE_SIZE) {
			minAge = AnonymityConstants.PAGE_SIZE;
		}

		if (maxAge < AnonymityConstants.STATUS_CLOSED) {
			maxAge = AnonymityConstants.STATUS_CLOSED;
		}

		if (minAge < AnonymityConstants.STATUS_CLOSED) {
			minAge = AnonymityConstants.STATUS_CLOSED;
		}
		AppLogger.debug("minAge1:", maxAge + "," + minAge + ","
				+ HighChatPreferences.getAnonymitySettingEntity());

		// Only an upper end of exactly 50 gets a plus sign. For example, min 18 and max 30 read
		// "18~30", while min 18 and max 50 read "18~50+".
		ageRangeTextView.setText(minAge + "~"
				+ ((maxAge == 50) ? maxAge + "+" : maxAge));
		// The ages are used directly as tick indices, so the bar's index space has to match the
		// age values.
		ageRangeBar.setRangePinsByIndices(minAge, maxAge);
	}

	private void adjustButtonLayout() {
		// Sizes are given against a 750 pixel wide design and scaled to the screen. On a 1080
		// pixel screen, 144 becomes 1080*144/750 = 207, 66 becomes 95 and 20 becomes 28.
		int btnWidth = scaleWidth(144);
		int btnHeight = scaleWidth(66);
		int btnMarginWidth = scaleWidth(20);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) boyButton
				.getLayoutParams();

		params.width = btnWidth;
		params.height = btnHeight;
		params.leftMargin = btnMarginWidth;
		boyButton.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) girlButton.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		params.leftMargin = btnMarginWidth;
		girlButton.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) noLimitButton.getLayoutParams();
		params.width = btnWidth;
		params.height = btnHeight;
		params.leftMargin = btnMarginWidth;
		noLimitButton.setLayoutParams(params);

		ageValueTextView.setPadding(0, 0, scaleWidth(20), 0);
		ageRangeTextView.setPadding(scaleWidth(20), 0, 0, 0);
	}

	private void bindListeners() {
		// Each listener receives this activity and works on it through the static accessors below.
		boyButton.setOnClickListener(new GenderMaleClickListener(this));
		girlButton.setOnClickListener(new GenderFemaleClickListener(this));
		noLimitButton.setOnClickListener(new GenderNeutralClickListener(this));
		ageRangeBar.setOnRangeBarChangeListener(new AgeRangeChangeListener(
				this));

		locationSwitch.setOnClickListener(new LocationToggleListener(this));
		chatModeSwitch
				.setOnClickListener(new AnonymitySettingSwitchListener(this));

		avatar.setOnClickListener(new AnonymityAvatarClickListener(this));
	}

	/**
	 * Records the button as the current selection. Callers unselect the previous one first, so
	 * only one button is highlighted at a time.
	 */
	private void selectTargetButton(Button button) {
		selectedTargetButton = button;

		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.anonymity_setting_target_pressed_bg));
	}

	private void unselectTargetButton(Button button) {
		button.setTextColor(getResources().getColor(
				R.color.anonymity_setting_target_btn_bg));

		// Clearing the background returns the button to its plain state, with only the text colour
		// showing it is unselected.
		button.setBackgroundDrawable(null);
	}

	private void showLocationErrorDialog() {
		showConfirmDialog(getString(R.string.anonymity_setting_location_error),
				getString(R.string.open_location_method),
				R.string.anonymity_launch_settings_btn,
				new LocationSettingsClickListener(this),
				R.string.anonymity_setting_got_error_msg,
				new AnonymityLocationErrorDismissListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * setResultIntent has to run before finish so the caller receives the result; the save is
	 * queued first, so it happens whether or not the caller reads the result.
	 */
	public void onBack(View v) {
		saveSettingIfChanged();
		setResultIntent(anonymitySwitchOpen);

		finish();
	}

	/**
	 * Same exit path as onBack, except the caller supplies the switch state reported in the
	 * result.
	 */
	public void finishWithResult(boolean superSwitch) {
		saveSettingIfChanged();
		setResultIntent(superSwitch);
		finish();
	}

	/**
	 * Queues the request instead of sending it directly. The endpoint address goes into the header
	 * field, the verb "post" into the url field and the access token JSON into the method field.
	 * For example, open 1 sends the body {"open_anonymous":1}.
	 */
	private void postPrivacySetting(int open) {
		OfflineEntity entity = new OfflineEntity();
		entity.setUserId(Long.valueOf(AccountManager.getInstance().getUserId()));
		String method = "{\"access_token\":\""
				+ AccountManager.getInstance().getAccessToken() + "\"}";
		entity.setMethod(method);
		String body = "{\"open_anonymous\":" + open + "}";
		entity.setBody(body);
		String header = AppContextHolder.getApiBaseUrl()
				+ "/users/set_privacy.json";
		entity.setHeader(header);
		entity.setUrl("post");
		OfflineManager.getInstance().enqueue(entity);
	}

	/**
	 * Queues a save only when the working copy differs from the baseline. The whole setting object
	 * is serialized, including fields that isSettingChanged does not compare.
	 */
	private void saveSettingIfChanged() {
		if (isSettingChanged()) {
			OfflineEntity entity = new OfflineEntity();
			String header = AppContextHolder.getApiBaseUrl()
					+ "/anonymities/setting.json";
			entity.setHeader(header);
			String method = "{\"access_token\":\""
					+ AccountManager.getInstance().getAccessToken() + "\"}";
			entity.setMethod(method);
			boolean updated = false;
			// An upper age at the top of the slider (PAGE_SIZE) is sent as 200. The value is
			// restored right after serialization, so the in-memory setting and later comparisons
			// keep the slider index.
			if (setting.getMaxAgeExpected() == AnonymityConstants.PAGE_SIZE) {
				updated = true;
				setting.setMaxAgeExpected(200);
			}
			String body = new Gson().toJson(setting);
			entity.setBody(body);
			entity.setUrl("post");
			entity.setUserId(Long.valueOf(AccountManager.getInstance()
					.getUserId()));
			OfflineManager.getInstance().enqueue(entity);
			if (updated)
				setting.setMaxAgeExpected(AnonymityConstants.PAGE_SIZE);
		}
	}

	/**
	 * The avatar is not compared here, because avatar changes are uploaded on their own and are
	 * never part of this save.
	 */
	private boolean isSettingChanged() {
		return (setting.getLocation() != originalSetting.getLocation())
				|| !setting.getGenderExpected().equals(
						originalSetting.getGenderExpected())
				|| setting.getMinAgeExpected() != originalSetting
						.getMinAgeExpected()
				|| setting.getMaxAgeExpected() != originalSetting
						.getMaxAgeExpected();
	}

	/**
	 * Feeds the "setting_changed" result extra, so a location toggle alone reports no change to
	 * the caller.
	 */
	private boolean isSettingChangedExceptLocation() {
		return !setting.getGenderExpected().equals(
				originalSetting.getGenderExpected())
				|| setting.getMinAgeExpected() != originalSetting
						.getMinAgeExpected()
				|| setting.getMaxAgeExpected() != originalSetting
						.getMaxAgeExpected();
	}

	private void showAvatarMenu() {
		if (avatarPopup == null) {
			avatarPopup = new AvatarPickerDialog(this, avatar);
			avatarPopup.setUseDefaultVisible(View.VISIBLE);
			avatarPopup.setPickListener(new AlbumPickClickListener(this));
			avatarPopup.setTakePhotoListener(new TakePhotoClickListener(this));
			avatarPopup
					.setUseDefaultListener(new DefaultAvatarClickListener(this));
			avatarPopup.setOnDismissListener(new AvatarPopupDismissListener(
					this));
		}

		// The default avatar is reloaded on every show, so the popup reflects any avatar URL
		// updated since it was created.
		avatarPopup.loadDefaultAvatar(setting.getAvatar());

		avatarPopup.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The album returns the chosen path under "alum_selected_path", and a non-empty path moves
		// on to cropping.
		case 1001:
			if (resultCode == RESULT_OK && data != null) {
				String piturePath = data
						.getStringExtra("alum_selected_path");
				if (!TextUtils.isEmpty(piturePath))
					startCropAvatar(piturePath);
			}
			break;

		// Both the crop screen and the camera screen report back under this code with "clip_path".
		// The break inside the branch skips the 1006 check once an upload has started.
		case 1003:
			if (data != null) {
				String localPath = data
						.getStringExtra("clip_path");
				if (!TextUtils.isEmpty(localPath)) {
					uploadAvatarFile(localPath);
					break;
				}
			}
			// With no clip path, a result code of 1006 sends the user back to the album to pick
			// again.
			if (resultCode == 1006) {
				openAlbum();
			}
			break;

		default:
			break;
		}

	}

	private void startCropAvatar(String piturePath) {
		if (!StorageUtils.isExternalStorageAvailable())
			ToastUtils.showRedToastRes(this,
					R.string.storagecard_inavailabel_loadpic_failed);
		else if (TextUtils.isEmpty(piturePath))
			ToastUtils.showRedToastRes(this, R.string.fail2loadpic_error);
		else if (!new File(piturePath).exists())
			ToastUtils.showRedToastRes(this, R.string.fail2loadpic_error);
		else {
			// A plain file sitting at the directory path is deleted first, otherwise mkdirs could
			// not create the directory.
			File dir = new File(PathConstants.ANONYMOUS_DIR);
			if (dir.isFile()) {
				dir.delete();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}

			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("ori_path", piturePath);
			// The name is appended without a separator, so ANONYMOUS_DIR has to end with one.
			intent.putExtra("save_path",
					PathConstants.ANONYMOUS_DIR
							+ "anonymity_avatar_cliped");
			startActivityForResult(intent, 1003);
		}
	}

	private void uploadAvatarFile(String localPath) {
		// Decoding first checks that the file is a readable image, and the same bitmap is shown at
		// once if the upload succeeds.
		Bitmap b = BitmapFactory.decodeFile(localPath);
		if (b == null) {
			ToastUtils.showGrayToastRes(this, R.string.upload_head_not_exist);
		} else {
			// The loading dialog is dismissed by showChangeSuccess or showChangeFailure when the
			// upload answer arrives.
			showLoadingDialog(this, R.string.upload_head);
			byte[] avatarData = FileUtils.readFileBytes(localPath);
			this.uploadAvatarBytes(avatarData, b, localPath);
		}
	}

	private void openTakeAvatar() {
		Intent intent = new Intent(this, TakeAvatarActivity.class);
		intent.putExtra("avatar_dir",
				PathConstants.ANONYMOUS_DIR);
		intent.putExtra("avatar_name",
				"avatar_anonymity_cliped");

		// Uses the same request code as cropping, so the photo result is uploaded through the same
		// branch of onActivityResult.
		startActivityForResult(intent, 1003);
	}

	private void openAlbum() {
		Intent albumIntent = new Intent(this, AlbumActivity.class);
		startActivityForResult(albumIntent,
				1001);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Analytics are reported from the final switch and setting state each time the screen is
		// destroyed.
		AnalyticsReporter
				.reportLocationSwitch(locationSwitch.isChecked());
		AnalyticsReporter
				.reportAnonymousChatSwitch(chatModeSwitch.isChecked());
		AnalyticsReporter.reportTalkTarget(setting
				.getGenderExpected());
		int minAge = setting.getMinAgeExpected();
		int maxAge = setting.getMaxAgeExpected();

		// An XOR swap orders the ages so the reported minimum is never above the maximum. For
		// example, 40 and 20: min becomes 60, max becomes 40, and min becomes 20.
		if (minAge > maxAge) {
			minAge ^= maxAge;
			maxAge ^= minAge;
			minAge ^= maxAge;
		}
		AnalyticsReporter.reportAgeDistribution(minAge,
				maxAge);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the avatar popup is open, back only closes it and keeps the screen.
			if (avatarPopup != null && avatarPopup.isShowing()) {
				avatarPopup.dismiss();
				return true;
			} else {
				// Otherwise back takes the same save, result and finish path as onBack, and b
				// stays true, so the key counts as handled.
				saveSettingIfChanged();
				setResultIntent(anonymitySwitchOpen);

				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private void setResultIntent(boolean superSwitch) {
		Intent intent = new Intent();
		// The switch extra is added only when it is true, so a caller reading it with a false
		// default sees false otherwise.
		if (superSwitch) {
			intent.putExtra("setting_switch_open", superSwitch);
		}
		intent.putExtra("setting_changed", isSettingChangedExceptLocation());
		setResult(RESULT_OK, intent);
	}

	// api manage
	private void uploadAvatarBytes(byte[] avatarHead, Bitmap bitmap,
			String localPath) {
		AnonymityApi anonymityApi = new AnonymityApi();
		// Success and error both come back through listener objects, which call into
		// handleAvatarUploadResponse or the failure helpers.
		anonymityApi.uploadAvatar(0,
				avatarHead, new AvatarUploadResponseListener(this, localPath,
						bitmap), new AvatarUploadErrorListener(this));
	}

	private void requestDefaultAvatar() {
		showLoadingDialog(this, R.string.upload_head);
		AnonymityApi anonymityApi = new AnonymityApi();
		// The answer is handled by the tag update listeners, not by the upload listeners.
		anonymityApi.setDefaultAvatar(1,
				new TagUpdateResponseListener(this),
				new TagUpdateErrorListener(this));
	}

	// api handle
	private void handleAvatarUploadResponse(String response, String localPath,
			Bitmap bitmap) throws Exception {
		JSONObject jobj = new JSONObject(response);
		AppLogger.debug("response:", response);
		// optInt returns 0 when "errcode" is missing, so an answer without that key takes the
		// success branch.
		int errCode = jobj.optInt("errcode");
		if (errCode == 0) {
			JSONObject data = jobj.optJSONObject("data");
			// The loading dialog is dismissed and success is reported even when the answer carries
			// no "data" object, in which case nothing is stored.
			showChangeSuccess();
			if (data != null) {
				String avatarUrl = data.optString("avatar");
				// save head local image;
				SettingEntity.saveDiskAvatar(localPath);
				setting.setDiskAvatar(localPath);
				// update cache
				SettingEntity.saveAvatar(avatarUrl);
				setting.setAvatar(avatarUrl);
				// broadcast event
				AvatarEvent event = new AvatarEvent();
				event.setAvatarUrl(avatarUrl);
				// Posting the event as sticky means a subscriber that registers later still
				// receives the latest avatar URL.
				EventBus.getDefault().postSticky(event);

				// display pic;
				if (bitmap != null)
					avatar.setImageBitmap(bitmap);
				// The local bitmap appears at once, and the loaded URL then replaces it in the
				// same view.
				ImageLoader.getInstance().displayImage(avatarUrl, avatar);
			}
		} else {
			showChangeFailure(response);
			// After a failed upload, clearing the saved disk path makes refreshViews fall back to
			// the avatar URL.
			SettingEntity.saveDiskAvatar(null);
			setting.setDiskAvatar(null);
		}
	}

	private void showChangeFailure(String errorMsg) {
		dismissLoadingDialog();
		String msg;
		if (errorMsg != null) {
			// A server message under "msg" is shown directly as a toast. Text that is not JSON, or
			// JSON without "msg", throws and falls through to the generic failure message.
			try {
				JSONObject jsonObject = new JSONObject(errorMsg);
				msg = jsonObject.getString("msg");
				ToastUtils.showGrayToast(this, msg);
				return;
			} catch (JSONException e) {
			}
		}

		msg = getString(R.string.settings_change_fail);
		showResult(false, msg);
	}

	private void showChangeSuccess() {
		dismissLoadingDialog();
		String msg;
		msg = getString(R.string.settings_change_success);
		showResult(true, msg);
	}

	private void showDeleteSessionDialog() {
		CommonDialog dialog = new CommonDialog(this, R.style.common_dialog);
		dialog.setTitle(R.string.anonymous_delete_session_title);
		dialog.setMessageTextRes(R.string.anonymity_setting_close_tips);
		// The labels are placed crosswise: the ok slot shows the cancel text and keeps anonymity
		// on, while the cancel slot shows the ok text and runs the disable confirmation.
		dialog.setOkTextRes(R.string.cancel);
		dialog.setOkListener(new AnonymityCloseCancelListener(this, dialog));
		dialog.setCancelTextRes(R.string.ok);
		dialog.setCancelListener(new AnonymityDisableConfirmListener(this,
				dialog));
		dialog.show();
	}

	private int scaleWidth(int value) {
		// The multiplication comes before the division, so integer math keeps precision. Dividing
		// first would turn 144/750 into 0.
		return (DensityUtil.getScreenWidth(ApplicationContext.getInstance()) * value) / 750;
	}

	/**
	 * These static accessors give the listener classes access to private fields and methods of a
	 * given activity instance.
	 */
	public static SettingEntity getSetting(AnonymitySettingActivity activity) {
		return activity.setting;
	}

	public static Button getSelectedTargetButton(AnonymitySettingActivity activity) {
		return activity.selectedTargetButton;
	}

	public static Button getBoyButton(AnonymitySettingActivity activity) {
		return activity.boyButton;
	}

	public static Button getGirlButton(AnonymitySettingActivity activity) {
		return activity.girlButton;
	}

	public static Button getNoLimitButton(AnonymitySettingActivity activity) {
		return activity.noLimitButton;
	}

	public static TextView getAgeRangeTextView(AnonymitySettingActivity activity) {
		return activity.ageRangeTextView;
	}

	public static SwitchButton getLocationSwitch(AnonymitySettingActivity activity) {
		return activity.locationSwitch;
	}

	public static SwitchButton getChatModeSwitch(AnonymitySettingActivity activity) {
		return activity.chatModeSwitch;
	}

	public static AvatarPickerDialog getAvatarPopup(AnonymitySettingActivity activity) {
		return activity.avatarPopup;
	}

	public static LocateResult getPendingTask(AnonymitySettingActivity activity) {
		return activity.pendingTask;
	}

	/**
	 * The value is stored here only for listener objects to read back later.
	 */
	public static void setPendingTask(AnonymitySettingActivity activity, LocateResult result) {
		activity.pendingTask = result;
	}

	public static void setAnonymitySwitchOpen(AnonymitySettingActivity activity, boolean open) {
		activity.anonymitySwitchOpen = open;
	}

	public static void resetTargetButton(AnonymitySettingActivity activity, Button button) {
		activity.unselectTargetButton(button);
	}

	public static void highlightTargetButton(AnonymitySettingActivity activity, Button button) {
		activity.selectTargetButton(button);
	}

	public static void showAvatarMenu(AnonymitySettingActivity activity) {
		activity.showAvatarMenu();
	}

	public static void openAlbum(AnonymitySettingActivity activity) {
		activity.openAlbum();
	}

	public static void openTakeAvatar(AnonymitySettingActivity activity) {
		activity.openTakeAvatar();
	}

	public static void requestDefaultAvatar(AnonymitySettingActivity activity) {
		activity.requestDefaultAvatar();
	}

	public static void handleAvatarUploadResponse(AnonymitySettingActivity activity, String response,
			String localPath, Bitmap bitmap) throws Exception {
		activity.handleAvatarUploadResponse(response, localPath, bitmap);
	}

	public static void showChangeFailure(AnonymitySettingActivity activity, String errorMsg) {
		activity.showChangeFailure(errorMsg);
	}

	/**
	 * After an unreadable upload answer the local avatar file is dropped, so the screen falls back
	 * to the avatar URL.
	 */
	public static void restoreSetting(AnonymitySettingActivity activity) {
		SettingEntity.saveDiskAvatar(null);
		activity.setting.setDiskAvatar(null);
	}

	public static void savePrivacySetting(AnonymitySettingActivity activity, int open) {
		activity.postPrivacySetting(open);
	}

	public static void showDeleteSessionDialog(AnonymitySettingActivity activity) {
		activity.showDeleteSessionDialog();
	}

	public static void showLocationError(AnonymitySettingActivity activity) {
		activity.showLocationErrorDialog();
	}

}
