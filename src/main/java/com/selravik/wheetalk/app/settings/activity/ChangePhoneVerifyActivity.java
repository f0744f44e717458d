/*
 * Confirms a phone-number change with an SMS code. onCreate reads the country code, number and
 * password from the intent, shows the number read-only, starts the code view's countdown and
 * registers an observer on the SMS content URI; onDestroy unregisters it. requestVerifyCode asks
 * AccountManager to send a code, with an optional picture captcha and captcha token, and
 * performChangePhone submits the typed code through bindPhone. Listener and callback objects are
 * built with this activity and can reach its private state through the static pass-through methods
 * at the end; handleMessage fills the code field from the newest SMS on message 1.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.PhoneEditText;
import com.selravik.wheetalk.widget.VerifyMessageView;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AnalyticsUtil;
import unnamed.AppLogger;
import unnamed.ChangePhoneVerifyBackClickListener;
import unnamed.ChangePhoneVerifyCodeCompleteListener;
import unnamed.ChangePhoneVerifyNextListener;
import unnamed.ChangePhoneVerifyResendClickListener;
import unnamed.ChangePhoneVerifyResponseListener;
import unnamed.ChangePhoneVerifySubmitResponseListener;
import unnamed.DialogHelper;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.SmsInboxReader;
import unnamed.SmsVerifyCodeObserver;

public class ChangePhoneVerifyActivity extends BaseActivity {
    private static final String TAG = ChangePhoneVerifyActivity.class
            .getSimpleName();
    private PhoneEditText phoneEditText;
    private VerifyMessageView verifyMessageView;
    private VerifyPictureView verifyPictureView;
    private Context context;

    private TextView okTextView;

    private String countryCode;
    private String phoneNumber;
    private String phonePassword;
    private String captchaToken;

    /**
     * Receives the outcome of sendVerifyCode from requestVerifyCode; changePhoneCallback below
     * receives the outcome of bindPhone from performChangePhone.
     */
    private JsonCallback verifyCallback = new ChangePhoneVerifyResponseListener(
            this);
    private JsonCallback changePhoneCallback = new ChangePhoneVerifySubmitResponseListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_phone_verify_activity);
        // Extras must be read before initViews, which writes countryCode and phoneNumber into the
        // phone field and calls phoneNumber.length().
        readIntentExtras();
        initViews();
        bindListeners();
    }

    /** 读取从上一个界面带过来的参数 */
    private void readIntentExtras() {
        // context is this activity, so it is set only once onCreate has run; the static getContext
        // hands it to outside code.
        context = this;
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("country_code");
        phoneNumber = intent.getStringExtra("phone_number");
        phonePassword = intent.getStringExtra("phone_pwd");
    }

    private void initViews() {
        super.initTopBar();
        setTopBarTitle(R.string.settings_change_phone_verify);
        setTopBarBackgroundColor(getResources().getColor(
                R.color.transperant));
        int textColor = getResources().getColor(
                R.color.black);
        setTopBarTitleColor(textColor);
        phoneEditText = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneEditText.setCountryCodeText(countryCode);
        phoneEditText.setText(phoneNumber);
        // Puts the caret after the last digit; the field is then disabled and its clear button
        // hidden, so the number is shown but cannot be edited.
        phoneEditText.setSelection(phoneNumber.length());
        phoneEditText.setBackgroundDrawableId(R.drawable.line_gray);
        phoneEditText.setEnable(false, R.color.black,
                R.color.fourty_per_trans_black);
        phoneEditText.setClearBtnVisible(false);

        verifyMessageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        verifyMessageView.setTimeTextColor(textColor);

        verifyPictureView = (VerifyPictureView) findViewById(R.id.verification_vpv);
        okTextView = (TextView) findViewById(R.id.ok_tv);

        // The button starts disabled; updateNextButton can only turn it on, so turning it off
        // again needs setNextEnabled(false).
        setNextEnabled(false);


        verifyMessageView.startCountdown();
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);

    }

    /* 获取最新短信监听器 */
    ContentObserver smsObserver = new SmsVerifyCodeObserver(this, handler);

    private void bindListeners() {
        topBarLeftLayout
                .setOnClickListener(new ChangePhoneVerifyBackClickListener(this));
        verifyMessageView
                .setTimeOutClickListener(new ChangePhoneVerifyCodeCompleteListener(this));
        verifyMessageView
                .setTextChangeListener(new ChangePhoneVerifyNextListener(this));
        okTextView
                .setOnClickListener(new ChangePhoneVerifyResendClickListener(this));
    }

    /**
     * 更新“完成”按钮状态
     */
    private void updateNextButton() {
        // Enables and highlights the button only when the code field has text; an empty field
        // leaves the current state as it is rather than disabling it.
        if (!TextUtils.isEmpty(verifyMessageView.getText())) {
            okTextView.setEnabled(true);
            okTextView.setSelected(true);
        }
    }

    /**
     * 设置“完成”按钮状态
     *
     * @param enable true: 可以点击 false: 不可点击
     */
    private void setNextEnabled(boolean enable) {
        okTextView.setEnabled(enable);
        okTextView.setSelected(enable);
    }

    /**
     * 请求改绑手机的验证码
     */
    private void requestVerifyCode() {
        String captchaCode = null;
        // When the picture captcha is on screen its code is required: an empty code is logged and
        // the request is dropped with no toast. When it is hidden, captchaCode stays null and no
        // captcha_code parameter is sent.
        if (verifyPictureView.isShown()) {
            captchaCode = verifyPictureView.getCode();
            if (TextUtils.isEmpty(captchaCode)) {
                AppLogger.errorAndSave(TAG, "verificationView.captchaCode == null");
                return;
            }
        }
        // Offline, only a toast is shown and no request is made.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context,
                    R.string.current_network_enable, Toast.LENGTH_SHORT);
        } else {
            Map<String, String> header = new HashMap<String, String>();
            // captchaToken is set only from outside through setCaptchaToken; until then no
            // captcha_token header is sent.
            if (!TextUtils.isEmpty(captchaToken)) {
                header.put("captcha_token", captchaToken);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", AccountManager.getInstance()
                    .getAccessToken());
            params.put("phone_flag", countryCode);
            params.put("phone", phoneNumber);
            // The password from the previous screen goes only into this request; bindPhone below
            // gets the number and code without it.
            params.put("password", phonePassword);

            if (!TextUtils.isEmpty(captchaCode)) {
                params.put("captcha_code", captchaCode);
            }
            AccountManager.getInstance().sendVerifyCode(
                    header, params, verifyCallback);
        }
    }

    /**
     * 改绑手机号
     */
    private void performChangePhone() {
        // An invalid code returns silently; what counts as valid is decided inside
        // VerifyMessageView.
        if (!verifyMessageView.isCodeValid()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(context,
                    R.string.current_network_enable, Toast.LENGTH_SHORT);
        } else {
            AnalyticsUtil.onEventWithParam("setting", "账号密码", "修改手机号");
            // The loading dialog opened here is not closed in this class; the static
            // dismissLoadingDialog wrapper exposes closing it to outside code.
            showLoadingDialog(context, R.string.settings_changing);
            String verifyCode = verifyMessageView.getText().toString();
            AccountManager.getInstance().bindPhone(countryCode, phoneNumber,
                    verifyCode, changePhoneCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the content resolver drops the observer
        // once the activity is destroyed.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 is the only one handled: the newest SMS body is read and, if non-null, put
        // whole into the code field with the caret at its end; other what values do nothing.
        switch (msg.what) {
            case 1:
                final String smsBody = SmsInboxReader.getLatestSmsBody(this);
                if (smsBody != null) {
                    verifyMessageView.setText(smsBody);
                    verifyMessageView.setTextSelection(smsBody.length());
                }
                break;
        }

    }

    /**
     * These static methods give outside code holding an activity instance access to its private
     * fields and methods; each one only reads, writes or forwards and adds no logic of its own.
     */
    public static Context getContext(ChangePhoneVerifyActivity activity) {
        return activity.context;
    }

    public static String getTag() {
        return TAG;
    }

    public static void dismissLoadingDialog(ChangePhoneVerifyActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static VerifyPictureView getVerifyPictureView(ChangePhoneVerifyActivity activity) {
        return activity.verifyPictureView;
    }

    public static VerifyMessageView getVerifyMessageView(ChangePhoneVerifyActivity activity) {
        return activity.verifyMessageView;
    }

    public static String getCaptchaToken(ChangePhoneVerifyActivity activity) {
        return activity.captchaToken;
    }

    /**
     * Stores the token that requestVerifyCode sends as the captcha_token header on its next call;
     * a null or empty token leaves the header out.
     */
    public static void setCaptchaToken(ChangePhoneVerifyActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static String getPhoneNumber(ChangePhoneVerifyActivity activity) {
        return activity.phoneNumber;
    }

    public static Handler getHandler(ChangePhoneVerifyActivity activity) {
        return activity.handler;
    }

    public static void showResult(ChangePhoneVerifyActivity activity, boolean success, int message, DialogHelper.ConfirmCallback callback) {
        activity.showResult(success, message, callback);
    }

    public static void showResult(ChangePhoneVerifyActivity activity, boolean success, String message) {
        activity.showResult(success, message);
    }

    public static void performChangePhone(ChangePhoneVerifyActivity activity) {
        activity.performChangePhone();
    }

    public static void requestVerifyCode(ChangePhoneVerifyActivity activity) {
        activity.requestVerifyCode();
    }

    public static void setNextEnabled(ChangePhoneVerifyActivity activity, boolean enabled) {
        activity.setNextEnabled(enabled);
    }

    public static void updateNextButton(ChangePhoneVerifyActivity activity) {
        activity.updateNextButton();
    }
}
