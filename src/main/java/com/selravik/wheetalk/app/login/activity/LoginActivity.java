/*
 * Runs the login screen, where the user signs in with either a username or a phone number plus a
 * password and then moves on to the main screen. usernameMode and the visibility of the username
 * layout and phone field decide which identity is sent; restoreSavedAccount picks the starting
 * mode from AccountManager and toggleLoginModeInternal swaps it. login gets its parameters from
 * buildLoginParams, which validates the fields, stores the chosen mode, RSA-encrypts and
 * Base64-encodes the password and adds device data, then calls fetchAccessToken with
 * loginCallback. Login state also arrives as LoginEvent on the EventBus; LOCAL_LOGIN_SUCCESS opens
 * MainActivity and broadcasts splashLoginFinish. onDestroy unregisters the bus and receiver and
 * keeps the typed account fields unless login succeeded.
 */
package com.selravik.wheetalk.app.login.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.imservice.event.LoginEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.BackgroundView;
import com.selravik.wheetalk.widget.NameEditText;
import com.selravik.wheetalk.widget.PasswordEditText;
import com.selravik.wheetalk.widget.PhoneEditText;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.RsaCipher;
import unnamed.SelectionCallback;
import unnamed.AccountManager;
import unnamed.LoginHideKeyboardListener;
import unnamed.LoginPhoneChangeListener;
import unnamed.LoginCountryCodeClickListener;
import unnamed.LoginPasswordChangeListener;
import unnamed.LoginPictureChangeListener;
import unnamed.LoginBackKeyListener;
import unnamed.LoginPhoneHintCancelListener;
import unnamed.LoginUsePhoneClickListener;
import unnamed.LoginResultCallback;
import unnamed.LoginForgetPasswordClickHandler;
import unnamed.LoginRegisterClickHandler;
import unnamed.LoginSubmitClickHandler;
import unnamed.LoginTopBarBackListener;
import unnamed.LoginToggleClickListener;
import unnamed.LoginNameEditListener;
import unnamed.LoginPhoneEditListener;
import unnamed.LoginUserNameChangeListener;
import unnamed.UpdateChecker;
import unnamed.AppLogger;
import unnamed.AnimationFactory;
import unnamed.DeviceInfo;
import unnamed.InputMethodUtils;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;
import unnamed.EmoticonManager;

/*
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private Context context;

    /**
     * True while the username layout is shown; toggleLoginModeInternal flips it only after it has
     * changed the views.
     */
    private boolean usernameMode;

    // 用户名登录输入框
    private NameEditText userNameEdit;

    // 手机号码
    private PhoneEditText phoneEdit;

    // 密码输入框
    private PasswordEditText passwordEdit;

    // 登录按钮
    private TextView loginButton;

    // 注册按钮
    private TextView registerButton;

    // 忘记密码按钮
    private TextView forgetPasswordButton;

    // 点击切换登陆模式
    private LinearLayout loginModeLayout;

    // 切换登陆模式文字
    private TextView loginModeText;

    // 切换登陆模式图标
    private ImageView loginModeIcon;

    // 验证码View
    private VerifyPictureView verifyPictureView;

    // 背景
    private BackgroundView backgroundView;

    private String savedPassword = "";

    /**
     * When true, an all-digit username opens a dialog suggesting phone login instead of logging
     * in; onStart sets it back to true each time the screen starts.
     */
    private boolean phoneHintEnabled = true;

    // 回调
    private SelectionCallback loginCallback = new LoginResultCallback(this);

    /**
     * Passed to fetchAccessToken on every login attempt; it is set from outside through
     * setLoginToken.
     */
    private String loginToken;

    private ObjectAnimator phoneAnimator;

    private ObjectAnimator userNameAnimator;

    private RelativeLayout userNameLayout;

    // 登录成功
    private boolean loginSucceeded;

    // 登录界面容器
    private RelativeLayout loginContainer;

    // 登陆跳主页接收广播
    private BroadcastReceiver splashReceiver;

    /**
     * The static methods below take the activity as an argument to read or write its private state
     * or call its private methods; several pairs, such as dismissLoading and hideLoading, do the
     * same thing.
     */
    public static Context getContext(LoginActivity activity) {
        return activity.context;
    }

    public static String setLoginToken(LoginActivity activity, String loginToken) {
        activity.loginToken = loginToken;
        return loginToken;
    }

    public static void closeWithAnimation(LoginActivity activity, int enterAnim, int exitAnim) {
        activity.finishWithAnimation(enterAnim, exitAnim);
    }

    public static void startActivityAnimated(LoginActivity activity, Intent intent, int enterAnim, int exitAnim,
            boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }

    public static void enableLogin(LoginActivity activity, boolean enabled) {
        activity.setLoginEnabled(enabled);
    }

    public static RelativeLayout getTopBarLeftLayout(LoginActivity activity) {
        return activity.topBarLeftLayout;
    }

    public static String getTag() {
        return TAG;
    }

    public static void launchActivityAnimated(LoginActivity activity, Intent intent, int enterAnim, int exitAnim,
            boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }

    public static boolean setPhoneHintEnabled(LoginActivity activity, boolean enabled) {
        activity.phoneHintEnabled = enabled;
        return enabled;
    }

    public static void toggleLoginMode(LoginActivity activity) {
        activity.toggleLoginModeInternal();
    }

    public static PasswordEditText getPasswordEdit(LoginActivity activity) {
        return activity.passwordEdit;
    }

    public static VerifyPictureView getVerifyPictureView(LoginActivity activity) {
        return activity.verifyPictureView;
    }

    public static NameEditText getUserNameEdit(LoginActivity activity) {
        return activity.userNameEdit;
    }

    public static PhoneEditText getPhoneEdit(LoginActivity activity) {
        return activity.phoneEdit;
    }

    public static void refreshLoginButton(LoginActivity activity) {
        activity.updateLoginButton();
    }

    public static void dismissLoading(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void dismissAlert(LoginActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static void closeAlert(LoginActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static void copyUserName(LoginActivity activity) {
        activity.copyUserNameToPhone();
    }

    public static void hideLoading(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static String getLoginToken(LoginActivity activity) {
        return activity.loginToken;
    }

    public static RelativeLayout getUserNameLayout(LoginActivity activity) {
        return activity.userNameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        initState();
        initViews();
        bindListeners();
    }

    private void initState() {
        context = this;
        loginSucceeded = false;
        // A silent update check runs each time the screen is created.
        new UpdateChecker(context).checkUpdateSilently();
    }

    private void initViews() {
        initTopBar();

        setTopBarTitle(R.string.login);
        int whiteColor = getResources().getColor(R.color.white);
        setTopBarTitleColor(whiteColor);
        setTopBarLeftIcon(R.drawable.top_bar_close);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));

        // 背景
        backgroundView = (BackgroundView) findViewById(R.id.background_view);

        // 手机号码输入框
        phoneEdit = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneEdit.setTextColor(whiteColor);
        phoneEdit.setTextCursorColor(whiteColor);
        phoneEdit.setCountryCodeTextColor(whiteColor);
        phoneEdit.setCountryCodeIcon(R.drawable.pull_down_icon);

        // 弹性手机号码动画
        phoneEdit.measure(0, 0);
        phoneAnimator = AnimationFactory.createBounceAnimator(phoneEdit,
                phoneEdit.getMeasuredHeight());

        loginContainer = (RelativeLayout) findViewById(R.id.login_containder_rl);

        userNameLayout = (RelativeLayout) findViewById(R.id.account_user_name_rl);

        // 弹性用户名动画
        userNameLayout.measure(0, 0);
        userNameAnimator = AnimationFactory.createBounceAnimator(userNameLayout,
                userNameLayout.getMeasuredHeight());

        // 用户名输入框
        userNameEdit = (NameEditText) findViewById(R.id.acct_et);
        userNameEdit.setTextColor(getResources().getColor(R.color.white));
        // Usernames are capped at 16 characters.
        userNameEdit.setMaxLength(16);
        userNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // 密码输入框
        passwordEdit = (PasswordEditText) findViewById(R.id.pwd_et);
        passwordEdit.setNameColor(whiteColor);
        passwordEdit.setTextColor(whiteColor);
        passwordEdit.setTextCursorColor(whiteColor);
        passwordEdit.setHint(R.string.user_password_input_please);
        passwordEdit.initInput();

        // 注册按钮
        registerButton = (TextView) findViewById(R.id.register_tv);

        // 登陆模式切换Layout
        loginModeLayout = (LinearLayout) findViewById(R.id.select_login_mode_ll);
        loginModeText = (TextView) findViewById(R.id.select_login_mode_tv);
        loginModeIcon = (ImageView) findViewById(R.id.select_login_mode_iv);

        // 验证码View
        verifyPictureView = (VerifyPictureView) findViewById(R.id.verification_vpv);
        verifyPictureView.setTextColor(whiteColor);
        verifyPictureView.setNameColor(whiteColor);
        verifyPictureView.setTextCursorColor(whiteColor);
        // The captcha starts hidden; updateLoginButton and buildLoginParams only take it into
        // account while it is shown.
        verifyPictureView.setVisibility(View.GONE);

        // 登录按钮
        loginButton = (TextView) findViewById(R.id.login_tv);
        // 忘记密码
        forgetPasswordButton = (TextView) findViewById(R.id.forget_password_tv);

        // 获取之前保存的账号信息
        restoreSavedAccount();

        // 刷新登录按钮
        updateLoginButton();
    }

    private void bindListeners() {
        loginContainer.setOnClickListener(new LoginHideKeyboardListener(this));
        // One Intent instance is shared by the forget-password, register and country-code
        // listeners.
        final Intent intent = new Intent();
        forgetPasswordButton
                .setOnClickListener(new LoginForgetPasswordClickHandler(this,
                        intent));
        registerButton.setOnClickListener(new LoginRegisterClickHandler(this,
                intent));
        loginButton.setOnClickListener(new LoginSubmitClickHandler(this));
        topBarLeftLayout.setOnClickListener(new LoginTopBarBackListener(this));
        // 切换登陆方式
        loginModeLayout.setOnClickListener(new LoginToggleClickListener(this));

        userNameEdit.setClearListener(new LoginNameEditListener(this));
        phoneEdit.setClearListener(new LoginPhoneEditListener(this));
        userNameEdit
                .setTextChangeListener(new LoginUserNameChangeListener(this));
        phoneEdit.setTextChangeListener(new LoginPhoneChangeListener(this));
        phoneEdit.setCountryCodeClickListener(new LoginCountryCodeClickListener(this, intent));
        passwordEdit.setTextChangeListener(new LoginPasswordChangeListener(this));
        verifyPictureView
                .setTextChangeListener(new LoginPictureChangeListener(this));

        registerSplashReceiver();
        // Registration lets onEventMainThread receive LoginEvent posts on the main thread; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    // 获取闪屏发送广播
    private void registerSplashReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("splashLoginFinish");
        splashReceiver = new SplashLoginReceiver();
        registerReceiver(splashReceiver, intentFilter);
    }

    /**
     * Finishes this activity when a splashLoginFinish broadcast arrives; the success path in
     * onEventMainThread sends that same action.
     */
    final class SplashLoginReceiver extends BroadcastReceiver {

        private SplashLoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("splashLoginFinish".equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * 恢复之前保存的账号信息
     */
    private void restoreSavedAccount() {
        AccountManager accountManager = AccountManager.getInstance();

        // Mode 2 selects the username layout; any other stored value, including the 1 that phone
        // login saves, takes the phone branch.
        int lastSelectType = accountManager.getLoginMode();
        // 2: 用户名登录
        if (lastSelectType == 2) {
            loginModeText.setText(R.string.login_by_phone);
            loginModeIcon.setImageResource(R.drawable.login_phone_mode);
            userNameLayout.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            usernameMode = true;

            String userName = accountManager.getUsername();
            if (!TextUtils.isEmpty(userName)) {
                userNameEdit.setText(userName);
                userNameEdit.setSelection(userName.length());
            }

            if (!TextUtils.isEmpty(savedPassword)) {
                passwordEdit.setText(savedPassword);
                passwordEdit.setSelection(savedPassword.length());
            }
        } else {
            String phone = accountManager.getPhone();
            String code = accountManager.getPhoneFlag();
            // A stored code without a plus sign is given one, e.g. "86" becomes "+86".
            if (code != null && !code.startsWith("+")) {
                code = "+" + code;
            }

            // The phone field is prefilled only when a number is stored and either the code is not
            // +86 or the number starts with "1"; code +9999 is never prefilled. E.g. "+86" with
            // "555" is skipped, while "+44" with "555" is shown.
            if (!TextUtils.isEmpty(phone)
                    && (phone.startsWith("1") && code.equals("+86") || !code.equals("+86"))
                    && !code.equals("+9999")) {
                phoneEdit.setCountryCodeText(code);
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }
            if (!TextUtils.isEmpty(savedPassword)) {
                passwordEdit.setText(savedPassword);
                passwordEdit.setSelection(savedPassword.length());
            }
        }
    }

    // 设置登录按钮是否允许点击
    private void updateLoginButton() {
        // Disabled when both identity fields are empty or the password is empty; text left in the
        // hidden identity field also counts. E.g. username "bob" with an empty password gives
        // disabled.
        if ((TextUtils.isEmpty(userNameEdit.getText()) && TextUtils.isEmpty(phoneEdit
                .getText())) || TextUtils.isEmpty(passwordEdit.getText())) {
            setLoginEnabled(false);
        } else if (!verifyPictureView.isShown()) {
            setLoginEnabled(true);
        } else {
            // With the captcha shown, login is allowed only once the captcha text is non-empty.
            setLoginEnabled(TextUtils.isEmpty(verifyPictureView.getText()) ? false
                    : true);
        }
    }

    // 点击登录，如果可以登录将登录按钮可点击
    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
        loginButton.setSelected(enabled);
    }

    /**
     * Remembers whether the field being hidden had focus, hides it, clears the password, shows the
     * other field with its bounce animation and moves focus there only if the old field had it.
     */
    private void toggleLoginModeInternal() {
        if (usernameMode) {
            boolean needSelectPhone = userNameEdit.isFocused();

            savedPassword = passwordEdit.getText().toString();

            userNameLayout.setVisibility(View.GONE);
            loginModeText.setText(R.string.login_by_user_name);
            loginModeIcon.setImageResource(R.drawable.login_username_mode);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneAnimator.start();
            // Clearing both the field and savedPassword means a password typed in one mode is not
            // carried into the other.
            savedPassword = "";
            passwordEdit.setText("");

            if (needSelectPhone) {
                phoneEdit.requestInputFocus();
            }
        } else {
            boolean needSelectUsername = phoneEdit.hasInputFocus();

            savedPassword = passwordEdit.getText().toString();

            phoneEdit.setVisibility(View.GONE);
            loginModeText.setText(R.string.login_by_phone);
            loginModeIcon.setImageResource(R.drawable.login_phone_mode);
            userNameLayout.setVisibility(View.VISIBLE);
            userNameAnimator.start();
            // Same clearing as the other branch, for the switch from phone to username.
            savedPassword = "";
            passwordEdit.setText("");

            if (needSelectUsername) {
                userNameLayout.requestFocus();
            }
        }

        // Flipped last so both branches above read the mode that was active before the switch.
        usernameMode = !usernameMode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择国家区号返回
            case 1004:
                // Request 1004 returns the chosen country code in MOBILE_CODE_BEAN; a null Intent
                // changes nothing.
                if (data != null) {
                    String code = data
                            .getStringExtra("MOBILE_CODE_BEAN");
                    phoneEdit.setCountryCodeText(code);
                    String phone = phoneEdit.getText().toString();
                    // For +86 the number is cut to its first 11 characters with the cursor at the
                    // end, e.g. "123456789012" becomes "12345678901".
                    if (code.equals("+86") && phone.length() > 11) {
                        phoneEdit.setText(phone.substring(0, 11));
                        phoneEdit.setSelection(11);
                    }
                }
        }
    }

    /**
     * Handles login-state events posted on the EventBus; it runs on the main thread, so it may
     * touch views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        switch (event) {
            case LOGIN_AUTH_FAILED:
                AppLogger.debug(TAG, "Login#LoginEvent: " + event.toString());
                // An auth failure is passed to loginCallback with the fixed code -10010 and a
                // short message.
                loginCallback.onSelectedWithName(-10010,
                        "SDK FIAL");
                break;
            case LOGIN_PROGRESS_FAILED:
                AppLogger.debug(TAG, "Login#LoginEvent: " + event.toString());
                dismissLoadingDialog();

                // Debug builds show the event's extra message when there is one; otherwise the
                // generic failure string is shown.
                if (AppContextHolder.isDebug()) {
                    String errorMessage = event.getExtraMessage();
                    ToastUtils.showRedToast(
                            context,
                            errorMessage == null ? getString(R.string.login_failure_failed)
                                    : errorMessage);
                } else {
                    ToastUtils.showRedToastRes(context,
                            R.string.login_failure_failed);
                }
                break;
            case LOCAL_LOGIN_SUCCESS:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "MM月dd号 HH:mm:ss:SSS");
                Date date = new Date(System.currentTimeMillis());
                AppLogger.debug(TAG, "Login#LoginEvent: LOCAL_LOGIN_SUCCESS"
                        + " time:" + simpleDateFormat.format(date));

                AccountManager accountManager = AccountManager.getInstance();

                // Emoticons are parsed synchronously before leaving the screen, and the logout and
                // conflict flags are cleared.
                EmoticonManager.getInstance().parseEmoticonsSync();
                accountManager.setLogout(false);
                accountManager.setConflict(false);
                // Setting this makes saveLoginState clear savedPassword instead of storing the
                // typed fields.
                this.loginSucceeded = true;
                Intent intent = new Intent(context, MainActivity.class);

                AccountManager.getInstance().setLoggedIn(true);

                dismissLoadingDialog();
                startActivityWithAnimation(intent, R.anim.slide_in_up, R.anim.slide_out_down, true);

                // 表示登陆成功直接跳转首页关闭闪屏页面
                Intent finishSplash = new Intent();
                finishSplash.setAction("splashLoginFinish");
                // Any component listening for splashLoginFinish, including this activity's own
                // receiver, is told that login finished.
                sendBroadcast(finishSplash);
                break;
            // LOGINING is ignored without logging; any other unlisted event is only logged.
            case LOGINING:
                break;

            default:
                AppLogger.debug(TAG, "Login#LoginEvent: " + event.toString());
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A value set through setPhoneHintEnabled lasts only until the next onStart.
        this.phoneHintEnabled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgroundView.startScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgroundView.stopScroll();
    }

    // 登录事件处理
    public void login(View v) {
        // A null map means validation failed or a dialog was shown, and nothing else happens.
        Map<String, String> loginParams = buildLoginParams();
        if (loginParams != null) {
            InputMethodUtils.hideSoftInput(context);

            // A new marker is made for each attempt and given to both the back-key listener and
            // fetchAccessToken, tying the loading dialog to this request.
            final Object cancelMarker = new Object();
            loginButton.requestFocus();

            showLoadingDialog(context, R.string.acct_is_landing, false);
            setLoadingDialogKeyListener(
                    new LoginBackKeyListener(this, cancelMarker));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "MM月dd号 HH:mm:ss:SSS");
            Date date = new Date(System.currentTimeMillis());
            AppLogger.debug(TAG, "Login#doLogin" + " time: "
                    + simpleDateFormat.format(date));
            // The result is delivered to loginCallback.
            AccountManager.getInstance().fetchAccessToken(loginToken, loginParams, cancelMarker,
                    loginCallback);
        }
    }

    // 获取登录参数
    private Map<String, String> buildLoginParams() {
        Map<String, String> loginParams = null;
        // Without a network connection the method returns null after a toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showRedToastRes(context,
                    R.string.current_network_enable);
            return loginParams;
        } else {
            loginParams = new HashMap<String, String>();
            // The login mode is saved to AccountManager as soon as the identity check passes,
            // before the password and captcha checks.
            if (userNameLayout.isShown()) {
                if (userNameEdit.validateUserName()) {
                    String userName = userNameEdit.getText().toString();
                    // An all-digit name such as "12345" opens the phone-login suggestion and
                    // returns null while phoneHintEnabled is true.
                    if (phoneHintEnabled
                            && StringUtils.fullMatch(userName, "\\d*")) {
                        String hintMsg = getString(R.string.login_use_phone_hint);
                        // 提示使用手机号登录
                        showConfirmDialog(hintMsg, R.string.cancel,
                                new LoginPhoneHintCancelListener(this),
                                R.string.login_use_phone_login,
                                new LoginUsePhoneClickListener(this));
                        return null;
                    }

                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager
                            .setLoginMode(2);
                    loginParams.put("username", userName);
                    loginParams.put("grant_type", "username");
                } else {
                    AnimationFactory.createShakeWithRotation(userNameLayout, 1.0F)
                            .start();
                    return null;
                }
            }

            // Both identity blocks check isShown on their own; if both were visible, the phone
            // values would replace grant_type.
            if (phoneEdit.isShown()) {
                if (phoneEdit.isPhoneNumberValid()) {
                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager
                            .setLoginMode(1);
                    String phoneFlag = phoneEdit.getCountryCodeText()
                            .toString();
                    loginParams.put("phone", phoneEdit.getText().toString());
                    loginParams.put("phone_flag", phoneFlag);
                    loginParams.put("grant_type", "phone");
                } else {
                    AnimationFactory.createShakeWithRotation(phoneEdit, 1.0F)
                            .start();
                    return null;
                }
            }

            String password;
            // The password is checked after the identity, so an invalid identity field shakes
            // first.
            if (passwordEdit.isPasswordValid()) {
                password = passwordEdit.getText().toString();
            } else {
                AnimationFactory.createShakeWithRotation(passwordEdit, 1.0F)
                        .start();
                return null;
            }
            String encryptedPassword = null;
            // The UTF-8 password bytes are RSA-encrypted with the embedded public key and
            // Base64-encoded with DEFAULT flags, which add line breaks, then turned back into a
            // UTF-8 string.
            try {
                encryptedPassword = new String(Base64.encode(
                        RsaCipher.encrypt(
                                password.getBytes("UTF-8"),
                                "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="),
                        Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(encryptedPassword)) {
                loginParams.put("password", password);
            } else {
                // password_encrypt_mode is sent only together with the encrypted value.
                loginParams.put("password", encryptedPassword);
                loginParams.put("password_encrypt_mode", "1");
            }
            // An empty captcha code while the captcha is shown returns null, even though the login
            // mode has already been saved.
            if (verifyPictureView.isShown()) {
                String captchaCode = verifyPictureView.getCode();
                if (TextUtils.isEmpty(captchaCode)) {
                    AppLogger.debug(TAG, "verificationView.getCode() == null");
                    return null;
                } else {
                    loginParams.put("captcha_code", captchaCode);
                }
            }

            // Device name is the brand and model joined by one space.
            loginParams.put(
                    "phone_name",
                    DeviceInfo.getBrand() + " "
                            + DeviceInfo.getDeviceModel());
        }

        return loginParams;
    }

    // 填充账号内容到输入框
    private void copyUserNameToPhone() {
        // Copies the username text into the phone field only when it is not empty.
        String userNameText = userNameEdit.getText().toString();
        if (!TextUtils.isEmpty(userNameText)) {
            phoneEdit.setText(userNameText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus and receiver registrations from bindListeners are undone here before the account
        // fields are stored.
        userNameEdit.release();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(splashReceiver);
        saveLoginState();
    }

    // 销毁activity保存当前页面信息
    private void saveLoginState() {
        // Unless login succeeded, the username, country code and phone are stored in
        // AccountManager whatever the current mode.
        if (!this.loginSucceeded) {
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.setUsername(userNameEdit.getText().toString());
            accountManager
                    .setPhoneFlag(phoneEdit.getCountryCodeText().toString());
            accountManager.setPhone(phoneEdit.getText().toString());
            savedPassword = passwordEdit.getText().toString();
        } else {
            savedPassword = "";
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a fade and returns true so the default back handling does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
