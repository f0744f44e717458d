/*
 * Confirms a phone number handed in by the launching Intent. On creation it requests an SMS code
 * for that number, and the user then submits the received code as a phone login. Listeners and
 * JSON callbacks in other classes are built with this activity and reach its private state only
 * through the static accessors. Through them they can toggle the submit button, hide the spinner,
 * store a captcha token or ask for a new code. An SMS content observer is registered for the
 * activity's lifetime, and a message with what 1 fills the code field from the newest inbox
 * message.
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
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.SmsInboxReader;
import unnamed.ToastUtils;
import unnamed.VerifyPhoneExitOkListener;
import unnamed.VerifyPhoneMessageCodeCheck;
import unnamed.VerifyPhoneExitCancelListener;
import unnamed.VerifyPhonePictureCheck;
import unnamed.VerifyPhoneRequestCallback;
import unnamed.VerifyPhoneTopBarBackListener;
import unnamed.VerifyPhoneSendCodeCallback;
import unnamed.VerifyPhoneSendListener;
import unnamed.VerifyPhoneSmsObserver;
import unnamed.VerifyPhoneOkClickListener;

public class VerifyPhoneActivity extends BaseActivity {

    private final static String tag = VerifyPhoneActivity.class
            .getSimpleName();
    private Context context;
    private BackgroundView backgroundView;
    private PhoneEditText phoneView;
    private VerifyMessageView messageView;
    private VerifyPictureView pictureView;
    private TextView okView;
    private ProgressBar loadingBar;
    /**
     * Read from the country_code extra and sent as phone_flag; null when the extra is absent.
     */
    private String countryCode;
    /**
     * Read from the phone_number extra, shown read-only and sent as phone in both the code request
     * and the login request.
     */
    private String phoneNumber;
    /**
     * Null until a callback stores one through setCaptchaToken; while it is null or empty, no
     * captcha_token is sent.
     */
    private String captchaToken;
    /**
     * Receives the sendVerifyCode response from requestSmsCode; holding this activity lets it
     * reach the screen through the static accessors.
     */
    private JsonCallback sendCodeCallback = new VerifyPhoneSendCodeCallback(this);
    /**
     * Receives the loginWithVerifiedPhone response from submitVerification.
     */
    private final JsonCallback verifyCallback = new VerifyPhoneRequestCallback(
            this);

    public static String getTag() {
        return tag;
    }

    // for the screen's listeners and callbacks
    public static Context getContext(VerifyPhoneActivity activity) {
        return activity.context;
    }

    public static VerifyMessageView getMessageView(VerifyPhoneActivity activity) {
        return activity.messageView;
    }

    public static VerifyPictureView getPictureView(VerifyPhoneActivity activity) {
        return activity.pictureView;
    }

    public static String getCaptchaToken(VerifyPhoneActivity activity) {
        return activity.captchaToken;
    }

    public static void setCaptchaToken(VerifyPhoneActivity activity, String token) {
        activity.captchaToken = token;
    }

    /**
     * Returns the inherited handler, the same object the SMS observer is built with.
     */
    public static Handler getDelegate(VerifyPhoneActivity activity) {
        return activity.handler;
    }

    public static void setSubmitEnabled(VerifyPhoneActivity activity, boolean enable) {
        activity.setSubmitEnabled(enable);
    }

    /**
     * Can only turn the button on; turning it off goes through setSubmitEnabled.
     */
    public static void refreshSubmitState(VerifyPhoneActivity activity) {
        activity.updateSubmitState();
    }

    public static void dismissLoading(VerifyPhoneActivity activity) {
        activity.hideLoading();
    }

    public static void requestSmsCode(VerifyPhoneActivity activity) {
        activity.requestSmsCode();
    }

    public static void submitVerification(VerifyPhoneActivity activity) {
        activity.submitVerification();
    }

    public static void promptExit(VerifyPhoneActivity activity) {
        activity.showExitDialog();
    }

    /**
     * Created with the activity object, registered in initViews and unregistered in onDestroy.
     */
    ContentObserver smsObserver = new VerifyPhoneSmsObserver(this,handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Must run first: initViews shows phoneNumber, and its requestSmsCode call needs context,
        // countryCode and phoneNumber.
        readIntent();
        initViews();
        // Runs after initViews because it attaches listeners to views that initViews looks up.
        bindListeners();
    }

    private void readIntent() {
        context = this;
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("country_code");
        phoneNumber = intent.getStringExtra("phone_number");
    }

    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.login_verify_phone);
        setTopBarLeftIcon(R.drawable.top_bar_back_white);

        int transparent = getResources().getColor(R.color.transperant);
        setTopBarBackgroundColor(transparent);
        int white = getResources().getColor(R.color.white);
        setTopBarTitleColor(white);

        backgroundView = (BackgroundView) findViewById(R.id.background_view);

        phoneView = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneView.setText(phoneNumber);
        phoneView.setTextColor(white);
        phoneView.setCountryCodeTextColor(white);
        phoneView.setCountryCodeIcon(R.drawable.pull_down_icon);
        // The number cannot be edited here; the field only displays the number being verified.
        phoneView.setEnable(false);
        phoneView.refreshDrawableState();

        loadingBar = (ProgressBar) findViewById(R.id.loading_pb);

        pictureView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
        pictureView.setTextColor(white);
        pictureView.setNameColor(white);
        pictureView.setTextCursorColor(white);

        messageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        messageView.setTextColor(white);
        messageView.setNameColor(white);
        messageView.setTextCursorColor(white);

        messageView.stopCountdown();

        okView = (TextView) findViewById(R.id.ok_tv);

        //request get a verify code
        requestSmsCode();
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new VerifyPhoneTopBarBackListener(this));
        messageView.setTimeOutClickListener(new VerifyPhoneSendListener(this));
        messageView.setTextChangeListener(new VerifyPhoneMessageCodeCheck(this));
        pictureView.setTextChangeListener(new VerifyPhonePictureCheck(this));
        okView.setOnClickListener(new VerifyPhoneOkClickListener(this));
    }

    /**
     * A hidden view counts as filled. Example: with the picture view hidden and message text
     * "4821", the button is enabled; with the message view shown but empty, the button stays as it
     * was, since this method never disables it.
     */
    private void updateSubmitState() {
        //enable only when every shown input (message code, picture code) is filled
        if ((!messageView.isShown() || !TextUtils.isEmpty(messageView.getText()))
                && (!pictureView.isShown() || !TextUtils.isEmpty(pictureView.getText()))) {
            okView.setEnabled(true);
            okView.setSelected(true);
        }
    }

    /**
     * Keeps selected in step with enabled so the button's two states always change together.
     */
    private void setSubmitEnabled(boolean enable) {

        okView.setEnabled(enable);
        okView.setSelected(enable);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolling restarts on every resume but stops only in onStop, so it keeps running while
        // the activity is paused yet still visible.
        backgroundView.startScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgroundView.stopScroll();
    }

    /**
     * Shows a red toast and stops when offline, and stops silently when the picture captcha is
     * shown but empty. Otherwise it shows the spinner and disables submit before sending. Nothing
     * here undoes either; that is left to whoever calls dismissLoading and the submit-state
     * accessors.
     */
    private void requestSmsCode() {

        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context,
                    R.string.current_network_enable);
            return;
        }

        String pictureCode = null;
        if (pictureView.isShown()) {
            pictureCode = pictureView.getCode();
            if (TextUtils.isEmpty(pictureCode)) {
                return;
            }
        }
        showLoading();
        setSubmitEnabled(false);

        // The captcha token travels in its own map, which stays empty when no token is held.
        Map<String, String> captchaParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(captchaToken)) {
            captchaParams.put("captcha_token", captchaToken);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "verify_phone_login");
        params.put("phone_flag", countryCode);
        params.put("phone", phoneNumber);
        // pictureCode stays null when the picture view is hidden, so captcha_code is sent only
        // with a shown, non-empty captcha.
        if (pictureCode != null) {
            params.put("captcha_code", pictureCode);
        }
        AccountManager.getInstance().sendVerifyCode(captchaParams, params,
                sendCodeCallback);
    }

    /**
     * Does nothing unless messageView reports a valid code. It uses the base class loading dialog
     * rather than loadingBar, and sends AccountManager's current session token along with the
     * code.
     */
    private void submitVerification() {

        if (messageView.isCodeValid()) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showRedToastRes(
                        context,
                        R.string.current_network_enable);
                return;
            }
            showLoadingDialog(context,
                    R.string.user_verify_phone_loading);
            String phoneCode = messageView.getText().toString();
            AccountManager.getInstance().loginWithVerifiedPhone(countryCode, phoneNumber,
                    phoneCode, AccountManager.getInstance().getSessionToken(),
                    verifyCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the resolver stops notifying an observer
        // tied to this destroyed activity.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not finished directly; the exit
        // dialog's OK and Cancel listeners decide what happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {

        showConfirmDialog(getString(R.string.reminder),
                R.string.register_verify_code_back, R.string.ok,
                new VerifyPhoneExitOkListener(this),
                R.string.cancel, new VerifyPhoneExitCancelListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled. It loads the newest SMS body into the code field with the cursor
        // after the last character, for example at 6 for a 6-character body. A null body leaves
        // the field untouched.
        switch (msg.what) {
            case 1:
                String body = SmsInboxReader.getLatestSmsBody(this);
                if (body != null) {
                    messageView.setText(body);
                    messageView.setTextSelection(body.length());
                }
                break;
            default:
                break;
        }
    }

}
