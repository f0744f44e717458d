/*
 * Shows the settings screen for a one-to-one chat with the peer passed in the intent extra
 * "intent_userentity": the name, a themed header, the avatar, a block switch, and entries for
 * profile, remark, report, clearing history and creating a group. onCreate runs view lookup, data
 * load, UI fill and listener binding in that order. Click handling lives in separate listener
 * classes, which reach this activity's private state and helpers through the public static
 * accessors. Remark and mute changes finish asynchronously and arrive as EventBus events.
 * Returning from other screens either refreshes the peer from the contact manager or sends a
 * remark request, and the remark goes back to the caller through setResult.
 */
package com.selravik.wheetalk.app.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.base.activity.SwipeBackActivity;
import com.selravik.wheetalk.widget.RoundImageView;
import com.selravik.wheetalk.widget.SwipeBackLayout;
import com.selravik.wheetalk.widget.SwitchButton;

import unnamed.AccountManager;
import unnamed.AvatarImageLoadingListener;
import unnamed.ChatSettingsAvatarListener;
import unnamed.ChatSettingsPopupDismissClickListener;
import unnamed.BlockFriendToggleListener;
import unnamed.CleanRecordClickListener;
import unnamed.CloseSettingsClickListener;
import unnamed.CommonUtils;
import unnamed.CreateGroupClickListener;
import unnamed.ModifyRemarkClickListener;
import unnamed.OpenProfileClickListener;
import unnamed.ReportClickListener;
import unnamed.ChatSettingsAvatarClickListener;
import unnamed.ThemeColor;
import unnamed.ToastUtils;
import unnamed.UserDataAction;
import de.greenrobot.event.EventBus;

public class ChatSettingsActivity extends SwipeBackActivity {
  private SwipeBackLayout swipeBackLayout;
  private RelativeLayout topBarLayout;
  private ImageView disturbIv;
  private RelativeLayout chatSettingsRl;
  private RelativeLayout changeRemarkRl;
  private RelativeLayout profileRl;
  private RelativeLayout blockRl;
  private RelativeLayout reportRl;
  private RelativeLayout cleanRecordRl;
  private SwitchButton shieldSwitch;
  private RoundImageView avatarIv;
  private RoundImageView addMemberIv;
  private TextView nameTv;

  private Context context;
  private UserEntity userEntity;
  private String sessionKey;
  /**
   * Mirrors the peer's block status: true only when getBlockStatus() is 1. It is set from the
   * intent and replaced on a matching mute-status success event, then pushed to the switch.
   */
  private boolean isBlocked;
  /**
   * Remark typed in the remark editor. It is kept from the moment the request is sent until the
   * success event, so it can be returned to the caller.
   */
  private String newRemark;
  /**
   * Header thumbnail stored through setThumbDrawable once the thumbnail load delivers it; null
   * until then.
   */
  private Drawable avatarDrawable;
  private ImageView popupAvatarIv;
  /**
   * Created on the first showAvatarPopup call and reused afterwards, together with popupAvatarIv
   * and avatarWindowRl.
   */
  private PopupWindow avatarPopup;
  private RelativeLayout avatarWindowRl;
  /**
   * Full-size avatar kept after its first load so later popups skip the download; null until a
   * listener calls setAvatarDrawable.
   */
  private Drawable popupAvatarDrawable;

  /**
   * The static accessors below let the listener classes, which hold this activity, read and write
   * its private fields and call its protected helpers.
   */
  public static Context getContext(ChatSettingsActivity activity) {
    return activity.context;
  }

  public static UserEntity getPeerUser(ChatSettingsActivity activity) {
    return activity.userEntity;
  }

  public static String getSessionKey(ChatSettingsActivity activity) {
    return activity.sessionKey;
  }

  public static boolean isBlocked(ChatSettingsActivity activity) {
    return activity.isBlocked;
  }

  public static PopupWindow getPopupWindow(ChatSettingsActivity activity) {
    return activity.avatarPopup;
  }

  public static void showPopup(ChatSettingsActivity activity, View v) {
    activity.showAvatarPopup(v);
  }

  /**
   * Stores the thumbnail and shows it in the header avatar in one step, so getAvatarDrawable and
   * the visible image agree.
   */
  public static void setThumbDrawable(ChatSettingsActivity activity, Drawable drawable) {
    activity.avatarDrawable = drawable;
    activity.avatarIv.setImageDrawable(drawable);
  }

  /**
   * The small avatar, shown in the popup while the full picture loads.
   */
  public static Drawable getAvatarDrawable(ChatSettingsActivity activity) {
    return activity.avatarDrawable;
  }

  public static ImageView getAvatarImageView(ChatSettingsActivity activity) {
    return activity.popupAvatarIv;
  }

  public static void setAvatarDrawable(ChatSettingsActivity activity, Drawable drawable) {
    activity.popupAvatarDrawable = drawable;
  }

  public static Drawable getLoadedAvatarDrawable(ChatSettingsActivity activity) {
    return activity.popupAvatarDrawable;
  }

  public static void showConfirmDialog(ChatSettingsActivity activity, int title, int message, View.OnClickListener okListener) {
    activity.showConfirmDialog(title, message, okListener);
  }

  public static void showProgress(ChatSettingsActivity activity, Context context, int resId) {
    activity.showLoadingDialog(context, resId);
  }

  public static void dismissLoading(ChatSettingsActivity activity) {
    activity.dismissLoadingDialog();
  }

  public static void showResult(ChatSettingsActivity activity, boolean success, int resId) {
    activity.showResult(success, resId);
  }

  /**
   * Order matters: initViews fills the view fields that later steps touch, and initData sets
   * userEntity, which initUi and bindListeners read.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_settings);
    initViews();
    initData();
    initUi();
    bindListeners();
  }

  private void initViews() {
    swipeBackLayout = getSwipeBackLayout();
    swipeBackLayout.setEdgeTrackingEnabled(1);

    topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_il);
    topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
    topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
    topBarTitleText = (EmojiconTextView) findViewById(R.id.top_bar_title_tv);
    disturbIv = (ImageView) findViewById(R.id.top_bar_disturb_iv);

    chatSettingsRl = (RelativeLayout) findViewById(R.id.home_chat_settings_rl);
    avatarIv = (RoundImageView) findViewById(R.id.acct_avatar_iv);
    addMemberIv = (RoundImageView) findViewById(R.id.add_member_riv);
    profileRl = (RelativeLayout) findViewById(R.id.chat_settings_profile_rl);
    changeRemarkRl = (RelativeLayout) findViewById(R.id.chat_settings_change_remark_rl);
    blockRl = (RelativeLayout) findViewById(R.id.chat_settings_block_rl);
    shieldSwitch = (SwitchButton) findViewById(R.id.settings_shield_sb);
    reportRl = (RelativeLayout) findViewById(R.id.chat_settings_report_rl);
    cleanRecordRl = (RelativeLayout) findViewById(R.id.chat_settings_clean_record_rl);
    nameTv = (TextView) findViewById(R.id.chat_settings_name_tv);
  }

  private void initData() {
    context = this;
    // Precondition: the starting intent carries the peer as a serializable UserEntity under this
    // key, since the next lines read from it directly.
    userEntity = (UserEntity) getIntent().getSerializableExtra("intent_userentity");
    sessionKey = userEntity.getSessionKey();
    // Any status other than 1 counts as not blocked.
    isBlocked = userEntity.getBlockStatus() == 1;
  }

  private void initUi() {
    View line1 = findViewById(R.id.line_1);
    View line6 = findViewById(R.id.line_6);

    // no remark, report or block options for peer 10000 or for the current user
    if (userEntity.getPeerId() == 10000L
        || userEntity.getPeerId() == AccountManager.getInstance().getUserId()) {
      changeRemarkRl.setVisibility(View.GONE);
      // The dividers line1 and line6 are hidden together with their rows so no stray separators
      // remain.
      line1.setVisibility(View.GONE);
      reportRl.setVisibility(View.GONE);
      line6.setVisibility(View.GONE);
      blockRl.setVisibility(View.GONE);
    }
    applyBackground();
    // Shows the starting block state. Later changes to the switch come only from the mute-status
    // success event.
    setBlockChecked(isBlocked);

    avatarIv.setBorderWidth(CommonUtils.dpToPx(1));
    avatarIv.setBorderColor(getResources().getColor(R.color.snow));
    loadAvatar();
    refreshName();
  }

  private void setBlockChecked(boolean isChecked) {
    shieldSwitch.setChecked(isChecked);
  }

  /**
   * Maps the stored background color id through ThemeColor.fromId and paints both the top bar and
   * the settings header with it. It runs again after a return with request code 951.
   */
  private void applyBackground() {
    int colorRes = userEntity.getBackGroundColor();
    ThemeColor themeColor = ThemeColor.fromId(colorRes);
    int themeColorInt = themeColor.getColor();
    topBarLayout.setBackgroundColor(themeColorInt);
    chatSettingsRl.setBackgroundColor(themeColorInt);
  }

  /**
   * Prefers the remark and falls back to the nickname when the remark is null or empty. For
   * example, with remark "" and nickname "X", the title shows "X".
   */
  private void refreshName() {
    String remark = userEntity.getRemark(), name;
    if (TextUtils.isEmpty(remark)) {
      name = userEntity.getNickName();
    } else {
      name = remark;
    }
    topBarTitleText.setText(name);
  }

  private void loadAvatar() {
    // The thumbnail suffix is appended to the URL unchanged. The loaded image is handed to
    // ChatSettingsAvatarListener rather than set directly.
    ImageLoader.getInstance().loadImage(userEntity.getAvatar() + "!thumb160", new ChatSettingsAvatarListener(this));
  }

  private void bindListeners() {
    // onDestroy makes the matching EventBus call on this activity; keep the two in step.
    EventBus.getDefault().register(this);

    bindIntentListeners();

    avatarIv.setOnClickListener(new ChatSettingsAvatarClickListener(this));
    addMemberIv.setOnClickListener(new CreateGroupClickListener(this));

    topBarLeftLayout.setOnClickListener(new CloseSettingsClickListener(this));
    cleanRecordRl.setOnClickListener(new CleanRecordClickListener(this));
    blockRl.setOnClickListener(new BlockFriendToggleListener(this));
  }

  /**
   * The same Intent instance is passed to all three listeners, so any extras one of them puts on
   * it remain visible to the others.
   */
  private void bindIntentListeners() {
    Intent intent = new Intent();
    profileRl.setOnClickListener(new OpenProfileClickListener(this, intent));
    changeRemarkRl.setOnClickListener(new ModifyRemarkClickListener(this, intent));

    reportRl.setOnClickListener(new ReportClickListener(this, intent));
  }

  /**
   * Shows the peer's avatar full screen in a popup. The cached full image is used when present.
   * Otherwise an empty avatar URL shows the default drawable, and a non-empty one starts a load
   * whose listener fills the popup image.
   */
  private void showAvatarPopup(View v) {
    // Inflated only once; later calls reuse the same popup and views.
    if (avatarPopup == null) {
      View popupWindow = ((LayoutInflater) getSystemService(
          Context.LAYOUT_INFLATER_SERVICE)).inflate(
          R.layout.popupwindow_avatar, null);
      popupAvatarIv = (ImageView) popupWindow.findViewById(R.id.avatar_iv);
      avatarWindowRl = (RelativeLayout) popupWindow.findViewById(R.id.window_avatar_rl);
      avatarPopup = new PopupWindow(popupWindow);
    }
    if (popupAvatarDrawable == null) {
      String avatarUrl = userEntity.getAvatar();
      if (TextUtils.isEmpty(avatarUrl)) {
        popupAvatarIv.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
      } else {
        ImageLoader.getInstance().loadImage(avatarUrl, new AvatarImageLoadingListener(this));
      }
    } else {
      popupAvatarIv.setImageDrawable(popupAvatarDrawable);
    }

    // Focusable so the popup takes key input. Both dimensions fill the parent, so the translucent
    // black background covers the whole screen behind the avatar.
    avatarPopup.setFocusable(true);
    avatarPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    avatarPopup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
    avatarPopup.setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.sixty_per_trans_black)));
    avatarPopup.showAtLocation(v, Gravity.CENTER, 0, 0);

    // A tap anywhere on the popup's root layout goes to the dismiss listener.
    avatarWindowRl.setOnClickListener(new ChatSettingsPopupDismissClickListener(this));
  }

  @Override protected void onResume() {
    super.onResume();
    // Only when the "is_from_chat" extra is true is the peer id passed to
    // ApplicationContext.setStartTime, and that happens on every resume.
    if (getIntent().getBooleanExtra("is_from_chat", false)) {
      ApplicationContext.setStartTime(userEntity.getPeerId());
    }
  }

  @Override public void handleMessage(Message msg) {

  }

  /**
   * Closes the screen when a DELETE_USER action is posted; other actions are ignored.
   */
  public void onEventMainThread(UserDataAction action) {
    switch (action) {
      case DELETE_USER:
        finish();
        break;
      default:break;
    }
  }

  public void onEventMainThread(RelationEvent event) {
    switch (event) {
      // The remark request sent from onActivityResult succeeded. This hides the progress dialog,
      // redraws the title and reports newRemark to the caller under "remarkNameChanged".
      case SET_FRIEND_REMARK_SUCCESS:
        dismissLoadingDialog();
        refreshName();

        Intent intent = new Intent();
        intent.putExtra("remarkNameChanged", newRemark);
        setResult(RESULT_OK, intent);
        break;

      // Shows the event's reason when it has one, otherwise the generic failure string.
      case SET_FRIEND_REMARK_FAILED:
        dismissLoadingDialog();
        String failReason = event == null || TextUtils.isEmpty(event.getReason())
            ? getString(R.string.profile_modify_remark_fail) :
            event.getReason();
        ToastUtils.showGrayToast(context, failReason);
        break;

      // Events for other peers are ignored by comparing peer ids. For a match, the block state is
      // read back from the event's entity rather than flipped locally.
      case SET_MUTE_STATUS_SUCCESS:
        UserEntity muteUser = event.getUserEntity();
        if (muteUser != null && userEntity.getPeerId() == muteUser.getPeerId()) {
          dismissLoadingDialog();
          showResult(true, R.string.settings_change_success);
          isBlocked = muteUser.getBlockStatus() == 1;
          setBlockChecked(isBlocked);
        }
        break;

      case SET_MUTE_STATUS_FAILED:
        muteUser = event.getUserEntity();
        if (muteUser != null && userEntity.getPeerId() == muteUser.getPeerId()) {
          dismissLoadingDialog();
          showResult(false, R.string.settings_change_fail);
        }
        break;
      default:
    }
  }

  /**
   * Request code 951 refreshes name, color and avatar from the contact manager whatever the
   * resultCode is. Other codes act only on RESULT_OK.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 951) {
      // Replaces the entity with the contact manager's copy so the screen shows edits made on the
      // returned screen.
      userEntity = IMContactManager.instance().findContact(userEntity.getPeerId());
      refreshName();
      applyBackground();
      refreshAvatar();
      Intent intent = new Intent();
      intent.putExtra("remarkNameChanged", userEntity.getRemark());
      setResult(RESULT_OK, intent);
    } else if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 950:
          // Code 950 carries the edited remark under "intent_remark". The remark is saved in
          // newRemark, a progress dialog is shown, and the request is sent with the account's
          // access token. The answer arrives as a SET_FRIEND_REMARK event.
          if (data != null) {
            newRemark = data.getStringExtra("intent_remark");
            showLoadingDialog(context, R.string.profile_modify_remark_loading);
            IMContactManager.instance()
                            .setFriendRemark(AccountManager.getInstance().getAccessToken(), userEntity, newRemark);
          }
          break;
        default:break;
      }
    }
  }

  /**
   * Loads the avatar URL with the "!thumb90" suffix straight into the header image, skipping URLs
   * that are blank after trimming.
   */
  private void refreshAvatar() {
    String avatarUrl = userEntity.getAvatar();
    if (!TextUtils.isEmpty(avatarUrl.trim())) {
      ImageLoader.getInstance().displayImage(avatarUrl + "!thumb90", avatarIv);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
