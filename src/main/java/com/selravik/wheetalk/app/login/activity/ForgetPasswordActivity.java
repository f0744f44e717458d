/*
 * Runs the password-reset screen: it asks the server to text a reset code to a phone number, then
 * sends the typed SMS code back for checking. sendResetCode checks the phone input, the network
 * and, when the picture captcha is shown, its code. It then locks the phone field and the submit
 * button and sends the phone, country code, optional captcha code and stored captcha token through
 * AccountManager, with the reply going to resetCallback. submitResetPassword later reuses the
 * phoneFlag and phone that sendResetCode stored, so it depends on a reset request having been made
 * first. An observer on the SMS provider, built with the activity's handler, works with
 * handleMessage to copy the newest SMS body into the code field.
 */
package com.selravik.wheetalk.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.BackgroundView;
import com.selravik.wheetalk.widget.PhoneEditText;
import com.selravik.wheetalk.widget.VerifyMessageView;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AppLogger;
import unnamed.AnimationFactory;
import unnamed.MessageCallbackHandler;
import unnamed.ForgetPasswordBackClickListener;
import unnamed.ForgetPasswordContentObserver;
import unnamed.ForgetPasswordActionClickListener;
import unnamed.ForgetPasswordRequestCallback;
import unnamed.ForgetPasswordPictureChangeListener;
import unnamed.VerifyCodeRequestCallback;
import unnamed.VerifyMessageCompleteListener;
import unnamed.VerifyMessageTimeoutListener;
import unnamed.CountryCodeClickListener;
import unnamed.PhoneInputChangeListener;
import unnamed.ForgetPasswordMessageCodeChangeListener;
import unnamed.VerifyMessageReadyListener;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.SmsInboxReader;
import unnamed.ToastUtils;

/*
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = ForgetPasswordActivity.class
            .getSimpleName();

    private Context context;

    // 发送验证码返回回调
    private JsonCallback resetCallback = new ForgetPasswordRequestCallback(this);

    // 校验验证码返回回调
    private JsonCallback verifyCallback = new VerifyCodeRequestCallback(this);

    // 验证码View
    private VerifyMessageView verifyMessageView;

    // 使用的是手机号
    private PhoneEditText phoneEdit;

    // 验证码
    private VerifyPictureView verifyPictureView;

    // 加载进度条
    private ProgressBar loadingBar;

    // 提交发送验证码
    private TextView submitView;

    /**
     * Filled through setCaptchaToken; when it is non-null, the next reset-code request sends it as
     * captcha_token.
     */
    private String captchaToken;

    // 动态背景
    private BackgroundView backgroundView;

    /**
     * Country code captured by sendResetCode once validation passes, and sent again by
     * submitResetPassword; it stays null until a request has been made.
     */
    private String phoneFlag;

    /**
     * Phone number captured together with phoneFlag and reused the same way when the SMS code is
     * submitted.
     */
    private String phone;

    // 手机验证码观察者
    ContentObserver smsObserver = new ForgetPasswordContentObserver(this, handler);

    /**
     * The static methods below take the activity as an argument to read or write its private
     * fields or call its private methods; the setters return the value they stored.
     */
    public static VerifyMessageView getVerifyMessageView(ForgetPasswordActivity activity) {
        return activity.verifyMessageView;
    }

    public static String setCaptchaToken(ForgetPasswordActivity activity, String captchaToken) {
        activity.captchaToken = captchaToken;
        return captchaToken;
    }

    public static void closeWithAnimation(ForgetPasswordActivity activity, int enterAnim, int exitAnim) {
        activity.finishWithAnimation(enterAnim, exitAnim);
    }

    public static void enableSubmit(ForgetPasswordActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    /**
     * Only submits the typed SMS code for verification, by calling submitResetPassword.
     */
    public static void verifyMessageCode(ForgetPasswordActivity activity) {
        activity.submitResetPassword();
    }

    public static void endLoading(ForgetPasswordActivity activity, boolean showClearButton) {
        activity.stopLoading(showClearButton);
    }

    public static PhoneEditText getPhoneEdit(ForgetPasswordActivity activity) {
        return activity.phoneEdit;
    }

    public static String getTag() {
        return TAG;
    }

    public static Context getContext(ForgetPasswordActivity activity) {
        return activity.context;
    }

    public static VerifyPictureView getVerifyPictureView(ForgetPasswordActivity activity) {
        return activity.verifyPictureView;
    }

    public static void refreshSubmitState(ForgetPasswordActivity activity) {
        activity.updateSubmitState();
    }

    public static String getCaptchaToken(ForgetPasswordActivity activity) {
        return activity.captchaToken;
    }

    /**
     * Same effect as hideLoading: both close the loading dialog opened by submitResetPassword.
     */
    public static void dismissLoading(ForgetPasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static String getPhone(ForgetPasswordActivity activity) {
        return activity.phone;
    }

    public static String getPhoneFlag(ForgetPasswordActivity activity) {
        return activity.phoneFlag;
    }

    public static void hideLoading(ForgetPasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static MessageCallbackHandler getHandler(ForgetPasswordActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget_password_activity);

        // Kept in a field so it can be handed out through getContext and used for toasts and
        // network checks.
        context = this;

        initViews();
        bindListeners();
    }

    // 初始化组件
    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.forget_password);
        int textColor = getResources().getColor(R.color.white);
        setTopBarTitleColor(textColor);
        setTopBarLeftIcon(R.drawable.top_bar_back_white);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));

        backgroundView = (BackgroundView) findViewById(R.id.background_view);

        phoneEdit = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneEdit.setTextColor(textColor);
        phoneEdit.setTextCursorColor(textColor);
        phoneEdit.setCountryCodeTextColor(textColor);
        phoneEdit.setCountryCodeIcon(R.drawable.pull_down_icon);

        verifyMessageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        verifyMessageView.setTextColor(textColor);
        verifyMessageView.setNameColor(textColor);
        verifyMessageView.setTextCursorColor(textColor);

        verifyPictureView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
        verifyPictureView.setTextColor(textColor);
        verifyPictureView.setNameColor(textColor);
        verifyPictureView.setTextCursorColor(textColor);

        loadingBar = (ProgressBar) findViewById(R.id.loading_pb);
        submitView = (TextView) findViewById(R.id.submit_tv);
        // The button starts disabled; sendResetCode disables it again while a request is pending.
        setSubmitEnabled(false);

        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);
    }

    // 绑定事件
    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ForgetPasswordBackClickListener(this));
        submitView.setOnClickListener(new ForgetPasswordActionClickListener(this));
        verifyMessageView
                .setTimeOutClickListener(new VerifyMessageCompleteListener(this));
        verifyMessageView
                .setTimeOutListener(new VerifyMessageTimeoutListener(this));
        phoneEdit
                .setCountryCodeClickListener(new CountryCodeClickListener(this));
        phoneEdit.setTextChangeListener(new PhoneInputChangeListener(this));
        verifyMessageView.setTextChangeListener(new ForgetPasswordMessageCodeChangeListener(this));
        verifyMessageView
                .setTimeOutListener(new VerifyMessageReadyListener(this));
        verifyPictureView
                .setTextChangeListener(new ForgetPasswordPictureChangeListener(this));
    }

    // 设置忘记密码按钮是否允许点击
    private void updateSubmitState() {
        // Enables submit when each code field is either hidden or non-empty, e.g. picture view
        // hidden and SMS field "1234" gives enabled. There is no else branch, so this method never
        // turns the button off; setSubmitEnabled(false) does that.
        if ((!verifyMessageView.isShown() || !TextUtils
                .isEmpty(verifyMessageView.getText()))
                && (!verifyPictureView.isShown() || !TextUtils
                        .isEmpty(verifyPictureView.getText()))) {
            submitView.setEnabled(true);
            submitView.setSelected(true);
        }
    }

    /**
     * Enabled and selected are always set together so the button's look follows whether it can be
     * clicked.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
        submitView.setSelected(enabled);
    }

    /**
     * Hides the clear button, shows the spinner and disables the phone field while a reset-code
     * request runs; stopLoading undoes all three.
     */
    private void startLoading() {
        phoneEdit.setClearBtnVisible(false);
        loadingBar.setVisibility(View.VISIBLE);
        phoneEdit.setEnable(false);
    }

    /**
     * showClearButton decides whether the clear button comes back after the spinner is hidden.
     */
    private void stopLoading(boolean showClearButton) {
        phoneEdit.setEnable(true);
        loadingBar.setVisibility(View.GONE);
        phoneEdit.setClearBtnVisible(showClearButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background scrolls from onResume until onStop.
        backgroundView.startScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgroundView.stopScroll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择国家区号返回
            case 1004:
                if (data != null) {
                    String code = data.getStringExtra("MOBILE_CODE_BEAN");
                    phoneEdit.setCountryCodeText(code);
                    String phone = phoneEdit.getText().toString();
                    // For +86 a number longer than 11 characters is cut to its first 11 with the
                    // cursor at the end, e.g. "123456789012" becomes "12345678901".
                    if (code.equals("+86") && phone.length() > 11) {
                        phoneEdit.setText(phone.substring(0, 11));
                        phoneEdit.setSelection(11);
                    }
                }
        }
    }

    // 向手机发送验证码
    public void sendResetCode() {
        // The checks run in order: phone format, then network, then captcha code; the first one
        // that fails ends the method without any request.
        if (!phoneEdit.isPhoneNumberValid()) {
            AnimationFactory.createShakeWithRotation(phoneEdit, 1.0F).start();
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.current_network_enable);
        } else {
            String pictureCode = null;
            if (verifyPictureView.isShown()) {
                pictureCode = verifyPictureView.getCode();
                // Returning here happens before startLoading, so there is no loading state to
                // undo.
                if (TextUtils.isEmpty(pictureCode)) {
                    AppLogger.debug(TAG, "verificationView captchaCode == null");
                    return;
                }
            }

            startLoading();

            // 发送验证码时禁用掉按钮
            setSubmitEnabled(false);

            // Stored in fields rather than locals because submitResetPassword sends these same
            // values with the SMS code.
            phoneFlag = phoneEdit.getCountryCodeText().toString();
            phone = phoneEdit.getText().toString();

            Map<String, String> captchaParams = new HashMap<String, String>();
            // The token map stays empty until a captcha token has been set.
            if (captchaToken != null) {
                captchaParams.put("captcha_token", captchaToken);
            }

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("type", "reset_password");
            requestParams.put("phone_flag", phoneFlag);
            requestParams.put("phone", phone);
            // captcha_code is added only when the picture captcha was shown and non-empty.
            if (pictureCode != null) {
                requestParams.put("captcha_code", pictureCode);
            }

            // 向服务器请求重置密码验证码
            AccountManager.getInstance().sendCommonVerifyCode(captchaParams, requestParams,
                    resetCallback);
        }
    }

    // 提交短信验证码
    private void submitResetPassword() {
        // An invalid code does nothing; without network only a toast is shown and no dialog opens.
        if (verifyMessageView.isCodeValid()) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showRedToastRes(context,
                        R.string.current_network_enable);
            } else {
                // The dialog is closed through dismissLoadingDialog, which the static
                // dismissLoading and hideLoading methods expose.
                showLoadingDialog(context, R.string.register_verifying_verification_code);

                // 校验验证码
                AccountManager.getInstance().requestVerifyCodeToken(phoneFlag, phone,
                        verifyMessageView.getText().toString(), verifyCallback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 短信内容变化
            case 1:
                // For message 1 the whole latest SMS body is copied into the code field with the
                // cursor at its end; a null body leaves the field as it is, and other message
                // codes are ignored.
                String content = SmsInboxReader.getLatestSmsBody(this);
                if (null != content) {
                    verifyMessageView.setText(content);
                    verifyMessageView.setTextSelection(content.length());
                }
                break;
        }
    }
}
