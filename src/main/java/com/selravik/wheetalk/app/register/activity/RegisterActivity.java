/*
 * Registers a new account by phone number and password, using one button for two rounds. While the
 * SMS code field is hidden, register asks AccountManager.sendVerifyCode to send a code, adding a
 * picture captcha when that view is shown. Once the code field is visible, the same button sends
 * code, phone and password to registerWithPassword. A content observer on the SMS store runs from
 * initUi to onDestroy, and handleMessage fills the code from the newest SMS. The country code is
 * read from preferences at start and written back in onDestroy.
 */
package com.selravik.wheetalk.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.BackgroundView;
import com.selravik.wheetalk.widget.PasswordEditText;
import com.selravik.wheetalk.widget.PhoneEditText;
import com.selravik.wheetalk.widget.VerifyMessageView;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AnimationFactory;
import unnamed.AppLogger;
import unnamed.RegisterCountryCodeClickListener;
import unnamed.HighChatPreferences;
import unnamed.InitialLoginCallback;
import unnamed.InputMethodUtils;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.PhoneClearListener;
import unnamed.ProtocolOpenClickListener;
import unnamed.RegisterVerifyBackOkListener;
import unnamed.RegisterCallback;
import unnamed.RegisterTopBarBackListener;
import unnamed.RegisterClickListener;
import unnamed.RegisterPictureChangeListener;
import unnamed.RegisterCountdownFinishListener;
import unnamed.RegisterLoginClickListener;
import unnamed.RegisterPhoneChangeListener;
import unnamed.RegisterMessageCodeChangeListener;
import unnamed.RegisterPasswordChangeListener;
import unnamed.RegisterVerifyBackCancelListener;
import unnamed.RegisterSubmitListener;
import unnamed.SmsCodeObserver;
import unnamed.SmsInboxReader;
import unnamed.ToastUtils;
import unnamed.UpdateChecker;
import unnamed.VerifyCodeCallback;
import de.greenrobot.event.EventBus;

/**
 * 此为注册登录逻辑类 本页面密码为登录密码
 */
public class RegisterActivity extends BaseActivity {

  /**
   * Simple class name, used as the AppLogger tag.
   */
  private static final String logTag = RegisterActivity.class.getSimpleName();
  private BackgroundView backgroundView;
  private VerifyPictureView pictureVerifyView;
  private VerifyMessageView messageVerifyView;
  private PasswordEditText passwordEditText;
  private PhoneEditText phoneEditText;
  private RelativeLayout passwordLayout;
  private Button registerButton;

  private TextView protocolView;
  private ProgressBar progressBar;
  private Context context;

  /**
   * Set and read only through setVerifyToken and getVerifyToken.
   */
  private String verifyToken;
  /* 图片验证码token */
  private String captchaToken;
  /**
   * Set and read only through setCaptchaType and getCaptchaType.
   */
  private int captchaType;
  /**
   * Receives the reply to sendVerifyCode in requestVerifyCode.
   */
  private JsonCallback registerCallback = new VerifyCodeCallback(this);
  /**
   * Not passed to any request in this class. It is handed out through getSendCodeCallback.
   */
  private JsonCallback sendCodeCallback = new RegisterCallback(this);
  /**
   * Receives the reply to registerWithPassword in submitVerifyCode.
   */
  private JsonCallback verifyCodeCallback = new InitialLoginCallback(this);

  public static String getLogTag() {
    return logTag;
  }

  /**
   * Built when the activity object is created, using the handler inherited from BaseActivity. It
   * watches the SMS provider from initUi until onDestroy.
   */
  ContentObserver smsObserver = new SmsCodeObserver(this,handler);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_activity);
    // initViews must run first, because initUi and bindListeners use the views it looks up.
    initViews();
    initContext();
    initUi();
    bindListeners();
  }

  private void initViews() {
    backgroundView = (BackgroundView) findViewById(R.id.background_view);
    phoneEditText = (PhoneEditText) findViewById(R.id.account_phone_pet);
    passwordLayout = (RelativeLayout) findViewById(R.id.pwd_ly);
    passwordEditText = (PasswordEditText) findViewById(R.id.pwd_et);
    progressBar = (ProgressBar) findViewById(R.id.loading_pb);
    messageVerifyView = (VerifyMessageView) findViewById(R.id.verify_message_view);
    pictureVerifyView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
    protocolView = (TextView) findViewById(R.id.register_protocl_tv);
    registerButton = (Button) findViewById(R.id.register_tv);
  }

  private void initContext() {
    context = this;
    // Starts an update check as soon as the screen is created.
    new UpdateChecker(context).checkUpdateSilently();
  }

  private void initUi() {
    super.initTopBar();
    setTopBarTitle(R.string.register);
    setTopBarLeftIcon(R.drawable.top_bar_close);
    setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    int textColor = getResources().getColor(R.color.white);
    setTopBarTitleColor(textColor);
    // The country code saved in the last onDestroy becomes the default.
    String defaultCountryCode = HighChatPreferences.getRegisterHighchatPhoneFlag();
    phoneEditText.setCountryCodeText(defaultCountryCode);
    phoneEditText.setTextColor(textColor);
    phoneEditText.setTextCursorColor(textColor);
    phoneEditText.setCountryCodeTextColor(textColor);
    phoneEditText.setCountryCodeIcon(R.drawable.pull_down_icon);
    passwordEditText.setNameColor(textColor);
    passwordEditText.setTextColor(textColor);
    passwordEditText.setTextCursorColor(textColor);
    messageVerifyView.setTextColor(textColor);
    messageVerifyView.setTextCursorColor(textColor);
    messageVerifyView.setNameColor(textColor);
    pictureVerifyView.setTextColor(textColor);
    pictureVerifyView.setNameColor(textColor);
    pictureVerifyView.setTextCursorColor(textColor);
    // Register stays disabled until updateSubmitState finds every shown field filled.
    registerButton.setEnabled(false);

    getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
  }

  private void bindListeners() {
    protocolView.setOnClickListener(new ProtocolOpenClickListener(this));
    topBarLeftLayout.setOnClickListener(new RegisterTopBarBackListener(this));
    registerButton.setOnClickListener(new RegisterClickListener(this));
    messageVerifyView.setTimeOutClickListener(new RegisterSubmitListener(this));
    messageVerifyView.setTimeOutListener(new RegisterCountdownFinishListener(this));
    messageVerifyView.setTextChangeListener(new RegisterMessageCodeChangeListener(this));
    phoneEditText.setCountryCodeClickListener(new RegisterCountryCodeClickListener(this));
    phoneEditText.setClearListener(new PhoneClearListener(this));
    phoneEditText.setTextChangeListener(new RegisterPhoneChangeListener(this));
    passwordEditText.setTextChangeListener(new RegisterPasswordChangeListener(this));
    pictureVerifyView.setTextChangeListener(new RegisterPictureChangeListener(this));
  }

  /**
   * Only ever enables the button. An empty required field returns early and leaves the current
   * state as it is. A verify field counts only while it is shown: with phone and password filled
   * and both verify views hidden, the button is enabled.
   */
  private void updateSubmitState() {
    if (TextUtils.isEmpty(phoneEditText.getText())) {
      return;
    }
    if (TextUtils.isEmpty(passwordEditText.getText())) {
      return;
    }
    if (messageVerifyView.isShown() && TextUtils.isEmpty(messageVerifyView.getText())) {
      return;
    }
    if (pictureVerifyView.isShown() && TextUtils.isEmpty(pictureVerifyView.getText())) {
      return;
    }
    setSubmitEnabled(true);
  }

  private void setSubmitEnabled(boolean enabled) {
    registerButton.setEnabled(enabled);
    registerButton.setSelected(enabled);
  }

  /**
   * Hides the phone clear button while loading. hideLoading brings it back only when the phone
   * field has text.
   */
  private void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    phoneEditText.setClearBtnVisible(false);
  }

  private void hideLoading() {
    progressBar.setVisibility(View.GONE);
    if (phoneEditText.hasText()) {
      phoneEditText.setClearBtnVisible(true);
    }
  }

  /**
   * Hiding the SMS field sends the next register press back to requestVerifyCode. Clearing both
   * texts means an old code or captcha is not submitted again.
   */
  private void clearVerifyViews() {
    messageVerifyView.setVisibility(View.GONE);
    messageVerifyView.setText(null);
    pictureVerifyView.setVisibility(View.GONE);
    pictureVerifyView.setText(null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // The result for request code 1004 carries a country code in the MOBILE_CODE_BEAN extra.
      // Null data leaves everything unchanged.
      case 1004:
        if (data != null) {
          // A country change resets verification, so a new code must be requested.
          // updateSubmitState then checks only phone and password, because both verify views are
          // hidden.
          clearVerifyViews();
          updateSubmitState();
          String countryCode = data.getStringExtra("MOBILE_CODE_BEAN");
          phoneEditText.setCountryCodeText(countryCode);
          //切换到中国
          String phone = phoneEditText.getText().toString();
          // Switching to +86 cuts the number to its first 11 characters and moves the cursor to
          // the end. For example, 123456789012 becomes 12345678901.
          if (countryCode.equals("+86") && phone.length() > 11) {
            phone = phone.substring(0, 11);
            phoneEditText.setText(phone);
            phoneEditText.setSelection(phone.length());
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * 注册或取验证码
   */
  public void register(View view) {
    // Taking focus onto the button moves it off the text fields first. Whether the SMS code field
    // is shown decides the round: hidden requests a code, shown submits it.
    registerButton.requestFocus();
    if (!messageVerifyView.isShown()) {
      requestVerifyCode();
    } else {
      submitVerifyCode();
    }
  }

  /**
   *
   * 获得验证码
   */
  private void requestVerifyCode() {

    // Checks run in order, and the first failure stops the request. Phone and password failures
    // shake their rows, and no network shows a toast. When the picture view is shown, an empty
    // captcha fails with only a log entry.
    if (!phoneEditText.isPhoneNumberValid()) {
      AnimationFactory.createShakeWithRotation(phoneEditText, 1.0F).start();
      return;
    }
    if (!passwordEditText.isPasswordValid()) {
      AnimationFactory.createShakeWithRotation(passwordLayout, 1.0F).start();
      return;
    }
    if (!NetworkUtil.isNetworkAvailable(context)) {
      ToastUtils.showRedToastRes(context, R.string.current_network_enable);
      return;
    }
    String code = null;
    if (pictureVerifyView.isShown()) {
      code = pictureVerifyView.getCode();
      if (TextUtils.isEmpty(code)) {
        AppLogger.errorAndSave(logTag, "verificationView captchaCode == null");
        return;
      }
    }
    AppLogger.errorAndSave(logTag, "register#getVerifyCode");
    // Submit and phone editing are disabled and the spinner is shown for the request. This method
    // does not turn them back on.
    setSubmitEnabled(false);
    phoneEditText.setEnable(false);
    showLoading();
    Map<String, String> params = new HashMap<String, String>();
    // captcha_token is added to the query parameters only once one has been set. captcha_code is
    // added to the form only when the picture view supplied a code.
    if (captchaToken != null) {
      params.put("captcha_token", captchaToken);
    }
    HashMap<String, String> formParams = new HashMap<String, String>();
    formParams.put("password", passwordEditText.getText().toString());
    formParams.put("type", "register");
    formParams.put("phone_flag", phoneEditText.getCountryCodeText().toString());
    formParams.put("phone", phoneEditText.getText().toString());
    if (code != null) {
      formParams.put("captcha_code", code);
    }
    AccountManager.getInstance().sendVerifyCode(params, formParams, registerCallback);
  }

  /**
   * 验证手机验证码
   */
  private void submitVerifyCode() {

    // Here the network is checked before the code. requestVerifyCode checks the input before the
    // network.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      ToastUtils.showRedToastRes(context, R.string.current_network_enable);
      return;
    }
    if (messageVerifyView.isShown() && !messageVerifyView.isCodeValid()) {
      AnimationFactory.createShakeWithRotation(messageVerifyView, 1.0F).start();
      return;
    }

    AppLogger.errorAndSave(logTag, "register#verifyCode");
    InputMethodUtils.hideSoftInput(context);
    // This round uses a loading dialog instead of the progress bar used in requestVerifyCode.
    showLoadingDialog(context, R.string.register_loading);
    String phoneNumber = phoneEditText.getText().toString();
    String phoneFlag = phoneEditText.getCountryCodeText().toString();
    String password = passwordEditText.getText().toString();
    String code = messageVerifyView.getText().toString();
    AccountManager.getInstance().registerWithPassword(code, phoneFlag, phoneNumber, password,
            verifyCodeCallback);
  }

  /**
   * 显示回退confirm
   */
  private void showVerifyBackConfirm() {

    // OK runs RegisterVerifyBackOkListener, and Cancel runs RegisterVerifyBackCancelListener.
    showConfirmDialog(getString(R.string.reminder), R.string.register_verify_code_back, R.string.ok,
            new RegisterVerifyBackOkListener(this), R.string.cancel, new RegisterVerifyBackCancelListener(this));
  }

  /**
   * 弹出框
   */
  private void showLoginPrompt(String message) {
    // The login button runs RegisterLoginClickListener.
    showPromptDialog(R.string.prompt, message,R.string.login,new RegisterLoginClickListener(this), R.string.cancel);
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        // Message 1 copies the newest SMS body into the code field and places the cursor after it.
        // A null body leaves the field unchanged.
        String code = SmsInboxReader.getLatestSmsBody(this);
        if (code != null) {
          messageVerifyView.setText(code);
          messageVerifyView.setTextSelection(code.length());
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The background scrolls only between onResume and onStop.
    backgroundView.startScroll();
  }

  @Override
  protected void onStop() {
    super.onStop();
    backgroundView.stopScroll();
    InputMethodUtils.hideSoftInput(context);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Saves the current country code as the default for the next start.
    HighChatPreferences.setRegisterHighchatPhoneFlag(phoneEditText.getCountryCodeText().toString());
    EventBus.getDefault().unregister(this);
    // Pairs with registerContentObserver in initUi.
    getContentResolver().unregisterContentObserver(smsObserver);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back is always consumed. While the code field is shown, a confirmation is asked first.
    // Otherwise the screen closes with a fade, and super never sees the key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (messageVerifyView.isShown()) {
        showVerifyBackConfirm();
      } else {
        finishWithAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

    /**
     * Static bridges: each forwards to a private field or method of the given activity, so code
     * holding only an activity reference can reach it.
     */
    public static Context getContext(RegisterActivity activity) {
        return activity.context;
    }

    public static VerifyMessageView getMessageVerifyView(RegisterActivity activity) {
        return activity.messageVerifyView;
    }

    public static VerifyPictureView getPictureVerifyView(RegisterActivity activity) {
        return activity.pictureVerifyView;
    }

    public static PasswordEditText getPasswordEditText(RegisterActivity activity) {
        return activity.passwordEditText;
    }

    public static PhoneEditText getPhoneEditText(RegisterActivity activity) {
        return activity.phoneEditText;
    }

    public static JsonCallback getSendCodeCallback(RegisterActivity activity) {
        return activity.sendCodeCallback;
    }

    public static String getVerifyToken(RegisterActivity activity) {
        return activity.verifyToken;
    }

    public static void setVerifyToken(RegisterActivity activity, String token) {
        activity.verifyToken = token;
    }

    public static String getCaptchaToken(RegisterActivity activity) {
        return activity.captchaToken;
    }

    public static void setCaptchaToken(RegisterActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static int getCaptchaType(RegisterActivity activity) {
        return activity.captchaType;
    }

    public static void setCaptchaType(RegisterActivity activity, int type) {
        activity.captchaType = type;
    }

    public static void setSubmitEnabled(RegisterActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    public static void updateSubmitState(RegisterActivity activity) {
        activity.updateSubmitState();
    }

    public static void showLoading(RegisterActivity activity) {
        activity.showLoading();
    }

    public static void hideLoading(RegisterActivity activity) {
        activity.hideLoading();
    }

    public static void clearVerifyViews(RegisterActivity activity) {
        activity.clearVerifyViews();
    }

    public static void showVerifyBackConfirm(RegisterActivity activity) {
        activity.showVerifyBackConfirm();
    }

    public static void showLoginPrompt(RegisterActivity activity, String message) {
        activity.showLoginPrompt(message);
    }

    public static void dismissConfirmDialog(RegisterActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static void dismissLoadingDialog(RegisterActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void finishWithAnimation(RegisterActivity activity, int enterAnim, int exitAnim) {
        activity.finishWithAnimation(enterAnim, exitAnim);
    }

    public static void openActivity(RegisterActivity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void startActivityWithAnimation(RegisterActivity activity, Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }

    public static Handler getHandler(RegisterActivity activity) {
        return activity.handler;
    }

    public static RelativeLayout getTopBarLeftLayout(RegisterActivity activity) {
        return activity.topBarLeftLayout;
    }
}
