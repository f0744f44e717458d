/*
 * Collects the user name for a new account and submits the whole profile. launch passes token,
 * nickname, birthday, gender and lucky color as extras, and initFromIntent reads them in onCreate.
 * On every onStart the name field and the search-me toggle are refilled from the AccountManager
 * singleton, where finishWithName stores them. submitRegistration checks the input, shows a
 * loading dialog and hands a parameter map plus any clipped avatar bytes to
 * AccountManager.createInitialLogin. The login outcome arrives as a LoginEvent through EventBus
 * and opens either the main screen or the login screen.
 */
package com.selravik.wheetalk.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.LoginEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.widget.NameEditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AccountRegisterCallback;
import unnamed.AddUserNameTopBarSubmitListener;
import unnamed.AddUserNameTextChangeListener;
import unnamed.AddUserNameEditorActionListener;
import unnamed.AddUserNameErrorListener;
import unnamed.AddUserNameNavigateListener;
import unnamed.AddUserNameLeaveClickListener;
import unnamed.AddUserNameDoneClickListener;
import unnamed.AddUserNameStayClickListener;
import unnamed.AddUserNameSwipeListener;
import unnamed.AddUserNameToggleClickListener;
import unnamed.AnimationFactory;
import unnamed.AnonymityApi;
import unnamed.AppLogger;
import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.FileUtils;
import unnamed.InputMethodUtils;
import unnamed.JsonCallback;
import unnamed.NameLoginCallback;
import unnamed.NetworkUtil;
import unnamed.PathConstants;
import unnamed.SelectionCallback;
import unnamed.Notifier;
import unnamed.SettingsResponseListener;
import unnamed.StringUtils;
import unnamed.ThemeColor;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

public class AddUserNameActivity extends BaseActivity {

  /**
   * Full class name, used as the tag for AppLogger entries.
   */
  private static final String logTag = AddUserNameActivity.class.getName();

  private int gender;
  private String birthday;
  private int luckyColorIndex;
  /**
   * Search-me flag sent as find_mobile_contact: 1 while allowSearchMeView is selected, -1 while it
   * is not.
   */
  private int findMobileContact;
  private Context context;
  private File avatarFile;// 注册用户头像信息
  private RelativeLayout nameContainer;
  private RelativeLayout nameLayout;
  private NameEditText nameEditText;
  private TextView allowSearchMeView;
  private TextView doneView;
  private DialogHelper helper;
  /**
   * Receives the reply to createInitialLogin in submitRegistration.
   */
  private final JsonCallback registerCallback = new AccountRegisterCallback(this);
  private SelectionCallback errorListener = new NameLoginCallback(this);
  private String loginToken;
  private String nickName;
  /**
   * Time in milliseconds of the last click isRapidClick accepted. It starts at 0, so the first
   * click is always accepted.
   */
  private long lastClickTime;

  public static String getLogTag() {
    return logTag;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_add_user_name_activity);
    initFromIntent();
    initViews();
    bindListeners();
  }

  /**
   * Returns without doing anything when source is null. The extra keys must match the ones
   * initFromIntent reads, and the new screen slides down over the source.
   */
  public static void launch(BaseActivity source, String loginToken, String nickname,
      String birthday, int gender, int luckyColor) {
    if (source == null) {
      return;
    }
    Intent intent = new Intent(source, AddUserNameActivity.class);
    intent.putExtra("initial_login_token", loginToken);
    intent.putExtra("nickName", nickname);
    intent.putExtra("birthday", birthday);
    intent.putExtra("gender", gender);
    intent.putExtra("luckyColorIndex", luckyColor);
    source.startActivity(intent);
    source.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
  }

  private void initFromIntent() {
    context=this;
    Intent intent = getIntent();
    loginToken = intent.getStringExtra("initial_login_token");
    nickName = intent.getStringExtra("nickName");
    birthday = intent.getStringExtra("birthday");
    // A missing gender falls back to Unkown, which submitRegistration rejects with a toast.
    gender = intent.getIntExtra("gender", UserEntity.Gender.Unkown.getValue());
    luckyColorIndex = intent.getIntExtra("luckyColorIndex", ThemeColor.RED.getId());
    // Starts at 1 to match the selected toggle set in initViews. restoreSavedName may overwrite it
    // on onStart.
    findMobileContact = 1;
  }
  private void initViews() {
    initTopBar();
    setTopBarTitle(R.string.register_additional_information_set_name);
    setTopBarLeft(R.string.register_back, getResources().getDrawable(R.drawable.top_bar_left_black), null, null,
            null);
    setTopBarBackgroundColor(getResources().getColor(R.color.white));
    setTopBarRightVisible(true);
    setTopBarRightText(R.string.register_done);
    setTopBarRightTextColor(getResources().getColor(R.color.black));
    nameContainer = (RelativeLayout) findViewById(R.id.name_container_rl);
    nameLayout = (RelativeLayout) findViewById(R.id.name_rl);
    nameEditText = (NameEditText) findViewById(R.id.name_net);
    nameEditText.setHint(R.string.register_additional_information_hint);
    // The name field accepts at most 16 characters.
    nameEditText.setMaxLength(16);
    allowSearchMeView = (TextView) findViewById(R.id.allow_search_me_tv);
    allowSearchMeView.setSelected(true);
    doneView=(TextView)findViewById(R.id.register_get_tv);
    // Done stays disabled until updateDoneEnabled finds text in the name field.
    setDoneEnabled(false);
    helper = new DialogHelper(context);
  }

  private void bindListeners() {
    // Paired with EventBus.getDefault().unregister(this) in onDestroy.
    EventBus.getDefault().register(this);
    topBarLeftLayout.setOnClickListener(new AddUserNameLeaveClickListener(this));
    topBarRightLayout.setOnClickListener(new AddUserNameTopBarSubmitListener(this));
    doneView.setOnClickListener(new AddUserNameDoneClickListener(this));
    nameEditText.setTextChangeListener(new AddUserNameTextChangeListener(this));
    nameEditText.setOnEditorActionListener(new AddUserNameEditorActionListener(this));
    allowSearchMeView.setOnClickListener(new AddUserNameToggleClickListener(this));
    nameContainer.setOnTouchListener(new AddUserNameSwipeListener(this, context));
    helper.setCallback(new AddUserNameNavigateListener(this));
  }

  /**
   * Stores the typed name and the search flag in AccountManager before closing. restoreSavedName
   * reads them back the next time this screen starts.
   */
  private void finishWithName() {
    InputMethodUtils.hideSoftInputForView(context, nameEditText);
    AccountManager accountManager = AccountManager.getInstance();
    accountManager.setUsername(nameEditText.getText().toString());
    accountManager.setFindMobileContact(Integer.toString(findMobileContact));
    finish();
    overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
  }

  /**
   * Inverts the flag when given its current value. With findMobileContact 1, a toggle of 1 gives
   * -1 and an unselected view, and any other toggle gives 1 and a selected view.
   */
  private void setFindMobileContact(int toggle) {
    if (toggle == 1) {
      findMobileContact = -1;
      allowSearchMeView.setSelected(false);
    } else {
      findMobileContact = 1;
      allowSearchMeView.setSelected(true);
    }
  }

  /**
   * Done is enabled exactly when the name field is non-empty.
   */
  private void updateDoneEnabled() {
    if (!TextUtils.isEmpty(nameEditText.getText())) {
      setDoneEnabled(true);
    } else {
      setDoneEnabled(false);
    }
  }

  /**
   * Keeps the enabled and selected states of Done equal.
   */
  private void setDoneEnabled(boolean enabled) {
    doneView.setEnabled(enabled);
    doneView.setSelected(enabled);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, not only the first, so returning to this screen refills the fields from
    // AccountManager.
    restoreSavedName();
  }

  private void restoreSavedName() {
    AccountManager accountManager = AccountManager.getInstance();
    String name = accountManager.getUsername();
    boolean isNameFilled = !TextUtils.isEmpty(name);
    if (isNameFilled) {
      nameEditText.setText(name);
      nameEditText.setSelection(name.length());
    } else {
      // With no stored name the field is empty, so the keyboard is raised after a delay for
      // typing.
      nameEditText.showKeyboardDelayed();
    }
    String findMobileContact = accountManager.getFindMobileContact();
    // True when a flag was stored. An empty value keeps the value set in initFromIntent.
    boolean isNotSetFindMobileContact = !TextUtils.isEmpty(findMobileContact);
    if (isNotSetFindMobileContact) {
      // The stored value is negated because setFindMobileContact inverts its input. Stored 1 gives
      // a toggle of -1, so the flag becomes 1 again. Stored -1 gives a toggle of 1, so the flag
      // becomes -1. A non-numeric stored value makes parseInt throw.
      setFindMobileContact(-Integer.parseInt(findMobileContact));
    }
  }
  /**
   * Only the two cases below do anything; other events are ignored. Both cases reset
   * Notifier and dismiss the loading dialog shown by submitRegistration. This activity does
   * not call finish in either case.
   */
  public void onEventMainThread(LoginEvent event) {

    switch (event) {
      case LOCAL_LOGIN_SUCCESS:
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setConflict(false);
        accountManager.setLogout(false);
        AccountManager.getInstance().setLoggedIn(true);
        // This starts MainActivity with no flags, unlike the failure case below.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent_from_register_show_cp", true);
        intent.putExtra("intent_from_register", true);
        startActivity(intent);
        dismissLoadingDialog();
        Notifier.getInstance().reset();
        break;
      case LOGIN_PROGRESS_FAILED:
        AppLogger.errorAndSave(logTag, "register#LOGIN_PROGRESS_FAILED");
        ToastUtils.showRedToastRes(context, R.string.register_login_fail);
        intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses a LoginActivity already in the task and
        // removes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnimation(intent, R.anim.slide_in_up_return, R.anim.slide_out_down_return,true);
        Notifier.getInstance().reset();
        dismissLoadingDialog();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the keyboard whenever the screen loses the foreground.
    InputMethodUtils.hideSoftInputForView(context, nameEditText);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back never leaves directly. The key is consumed and a confirmation dialog is shown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showBackConfirm();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void showBackConfirm() {
    // cancel_replace is wired to the leave listener, the same one the top-bar back uses.
    // ok_replace is wired to the stay listener.
    showConfirmDialog(getString(R.string.reminder), R.string.register_additional_information_back
            , R.string.cancel_replace,
            new AddUserNameLeaveClickListener(this), R.string.ok_replace,
            new AddUserNameStayClickListener(this));
  }

  /**
   * Rejects a click that comes less than 500 ms after the last accepted click. Rejected clicks do
   * not move lastClickTime: clicks accepted at 1000, rejected at 1300, then at 1600 give a gap of
   * 600, so the last one is accepted.
   */
  public boolean isRapidClick() {
    boolean isRapidClick;
    long nowTime = System.currentTimeMillis();
    long clickGap = nowTime - lastClickTime;
    if (clickGap < 500L) {
      isRapidClick = true;
    } else {
      lastClickTime = nowTime;
      isRapidClick = false;
    }

    return isRapidClick;
  }

  /**
   * Messages sent to this screen are ignored.
   */
  @Override
  public void handleMessage(Message message) {
  }

  /**
   * 发请求获取setting的配置信息
   */
  private void sendRequest(){
    try {
      // An exception thrown while starting the request is logged and dropped. Replies arrive at
      // SettingsResponseListener or AddUserNameErrorListener.
      new AnonymityApi().fetchSetting(new SettingsResponseListener(this), new AddUserNameErrorListener(this));
    } catch (Exception e){
      AppLogger.errorAndSave(logTag, e.getMessage());
    }
  }
  /**
   * Checks run in a fixed order and the first failure stops the submit: rapid click, name rule,
   * nickname, gender, then network. The loading dialog is shown only after all checks pass, so an
   * early return never leaves it open.
   */
  private void submitRegistration() {
    if (isRapidClick()) {
      return;
    }
    InputMethodUtils.hideSoftInputForView(context, nameEditText);
    if(!nameEditText.validateUserName()){
      // An invalid name shakes the name row instead of showing a toast.
      AnimationFactory.createShakeWithRotation(nameLayout, 1.0F).start();
      return;
    }
    String username = nameEditText.getText().toString();
    if (StringUtils.isEmpty(nickName)) {
      ToastUtils.showRedToastRes(this, R.string.user_nickname_cannot_empty);
      return;
    }

    if(nickName.length()<1){
      //姓名不得为空
      ToastUtils.showRedToastRes(this, R.string.register_additional_information_user_nick);
      return;
    }

    // 性别
    if ((gender == UserEntity.Gender.Unkown.getValue())) {
      ToastUtils.showRedToastRes(this, R.string.user_name_should_selected);
      return;
    }
    if (!NetworkUtil.isNetworkAvailable(context)) {
      ToastUtils.showRedToastRes(context, R.string.current_network_enable);
      return;
    }

    showLoadingDialog(context,R.string.register_loading);
    Map<String, String> userInfo=new HashMap<String, String>();
    userInfo.put("initial_login_token",loginToken);
    userInfo.put("username", username);
    userInfo.put("nickname", nickName);
    userInfo.put("gender", UserEntity.Gender.valueOf(gender).getString());
    // Sent as the manufacturer and the model joined by one space.
    userInfo.put("phone_name", DeviceInfo.getManufacturer() + " " + DeviceInfo.getDeviceModel());
    userInfo.put("lucky_color", Integer.toString(luckyColorIndex));
    // The birthday is sent with all spaces removed.
    userInfo.put("birthday", StringUtils.removeSpaces(birthday));
    userInfo.put("find_mobile_contact",Integer.toString(findMobileContact));
    byte[] bytes = null;
    // The clipped avatar is read from a fixed file in the data directory. When the file is
    // missing, bytes stays null and the request goes out without an image. The path stays in
    // avatarFile for getAvatarFile.
    avatarFile = new File(PathConstants.DATA_DIR, "avatar_register_cliped");
    if (avatarFile.exists()) {
      bytes = FileUtils.readFileBytes(avatarFile);
    }

    // The splashLoginFinish broadcast goes out before the request starts, not after it succeeds.
    Intent splash = new Intent();
    splash.setAction("splashLoginFinish");
    sendBroadcast(splash);
    AccountManager.getInstance().createInitialLogin(userInfo,bytes, registerCallback);

  }

    /**
     * Static bridges: each forwards to a private field or method of the given activity, so code
     * holding only an activity reference can reach it.
     */
    public static Context getContext(AddUserNameActivity activity) {
        return activity.context;
    }

    public static void dismissConfirmDialog(AddUserNameActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static void dismissLoadingDialog(AddUserNameActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void startActivityWithAnimation(AddUserNameActivity activity, Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }

    public static void openActivity(AddUserNameActivity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void submitRegistration(AddUserNameActivity activity) {
        activity.submitRegistration();
    }

    public static void updateDoneEnabled(AddUserNameActivity activity) {
        activity.updateDoneEnabled();
    }

    public static void sendRequest(AddUserNameActivity activity) {
        activity.sendRequest();
    }

    public static File getAvatarFile(AddUserNameActivity activity) {
        return activity.avatarFile;
    }

    public static SelectionCallback getCallback(AddUserNameActivity activity) {
        return activity.errorListener;
    }

    public static DialogHelper getLoginHelper(AddUserNameActivity activity) {
        return activity.helper;
    }

    public static int getFindMobileContact(AddUserNameActivity activity) {
        return activity.findMobileContact;
    }

    /**
     * Passing the current flag inverts it, as setFindMobileContact shows.
     */
    public static void setFindMobileContact(AddUserNameActivity activity, int toggle) {
        activity.setFindMobileContact(toggle);
    }

    public static void finishWithName(AddUserNameActivity activity) {
        activity.finishWithName();
    }

    public static NameEditText getNameEditText(AddUserNameActivity activity) {
        return activity.nameEditText;
    }

    public static void showLoadingDialog(AddUserNameActivity activity, Context context, int message) {
        activity.showLoadingDialog(context, message);
    }
}
