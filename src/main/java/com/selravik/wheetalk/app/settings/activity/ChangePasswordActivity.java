/*
 * Sends the user's password to AccountManager.confirmPassword. The submit button unlocks once the
 * password field has text. submitPassword then sends the password, RSA-encrypted and
 * Base64-encoded when possible, together with the access token and any shown picture captcha. The
 * response goes to passwordCallback. The text listeners and that callback are given this activity
 * and work on it through the static accessors, which let them toggle submit, store a captcha
 * token, dismiss the dialog or open another activity.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.PasswordEditText;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AppLogger;
import unnamed.ChangePasswordBackListener;
import unnamed.ChangePasswordPictureInputAction;
import unnamed.ChangePasswordInputAction;
import unnamed.ChangePasswordKeyListener;
import unnamed.ChangePasswordResponseListener;
import unnamed.ChangePasswordSubmitListener;
import unnamed.RsaCipher;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Used as the log tag when a shown captcha is empty.
     */
    private final static String tag = ChangePasswordActivity.class
            .getSimpleName();
    private Context context;

    private TextView submitView;
    private PasswordEditText passwordView;
    private VerifyPictureView pictureView;

    /**
     * Set by a response handler through setCaptchaToken; sent as captcha_token only when
     * non-empty.
     */
    private String captchaToken;

    private JsonCallback passwordCallback = new ChangePasswordResponseListener(this);

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initContext();
        initViews();
        bindListeners();
    }

    private void initContext() {
        context = this;
    }

    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.settings_change_password);
        setTopBarRightEnabled(false);

        submitView = (TextView) findViewById(R.id.settings_change_password_origin_ok_btn);
        // Submit stays off until a text listener enables it.
        setSubmitEnabled(false);

        passwordView = (PasswordEditText) findViewById(R.id.settings_change_password_verify_et);
        passwordView.setHint(R.string.settings_change_pwd_input_please);
        passwordView.initStyle();

        pictureView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ChangePasswordBackListener(this));
        passwordView
                .setTextChangeListener(new ChangePasswordInputAction(this));
        submitView.setOnClickListener(new ChangePasswordSubmitListener(this));
        pictureView
                .setTextChangeListener(new ChangePasswordPictureInputAction(this));
    }

    /**
     * Looks only at the password field, not the picture captcha, and never disables. Example:
     * typing one character enables the button, and clearing the field leaves it enabled unless
     * setSubmitEnabled(false) is called.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(passwordView.getText())) {
            submitView.setEnabled(true);
            submitView.setSelected(true);
        }
    }

    private void setSubmitEnabled(boolean enable) {
        submitView.setEnabled(enable);
        submitView.setSelected(enable);
    }

    private void submitPassword() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context,
                    R.string.current_network_enable,
                    0);
            return;
        }
        // An empty password gets a gray toast and no request.
        String password = passwordView.getText().toString();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showGrayToastRes(context,
                    R.string.settings_change_password_input);
            return;
        }
        // Stays null if UTF-8 encoding throws, which routes the password into the unencrypted
        // branch below.
        String encryptResult = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", AccountManager
                .getInstance().getAccessToken());
        try {
            // The password's UTF-8 bytes are encrypted with the embedded public key string, and
            // the result is Base64-encoded with DEFAULT flags, which insert line breaks into long
            // output.
            String encryptText = new String(Base64.encode(
                    RsaCipher.encrypt(password.getBytes("UTF-8"),
                            "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="),
                    Base64.DEFAULT), "UTF-8");
            encryptResult = encryptText;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // fall back to the plain password when encryption failed
        if (TextUtils.isEmpty(encryptResult)) {
            params.put("password", password);
        } else {
            params.put("password", encryptResult);
            // Tells the server that password holds ciphertext; the field is absent in the
            // unencrypted branch.
            params.put("password_encrypt_mode", "1");
        }
        // This check runs after encryption but before any dialog appears, so an empty shown
        // captcha only logs and returns, with no feedback to the user.
        String captchaCode = null;
        if (pictureView.isShown()) {
            captchaCode = pictureView.getCode();
            if (TextUtils.isEmpty(captchaCode)) {
                AppLogger.errorAndSave(tag, "verificationView.captchaCode == null");
                return;
            }
            params.put("captcha_code", captchaCode);
        }
        Map<String, String> captchaParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(captchaToken)) {
            captchaParams
                    .put("captcha_token", captchaToken);
        }
        // The dialog is shown only once every check has passed.
        showLoadingDialog(context,R.string.settings_change_password_checking);
        // A new tag for each request, shared with the dialog key listener and passed to
        // confirmPassword so both refer to the same request.
        Object requestTag = new Object();
        setLoadingDialogKeyListener(new ChangePasswordKeyListener(this,requestTag));
        AccountManager.getInstance().confirmPassword(captchaParams, params, requestTag,
                passwordCallback);
    }

    public static Context getContext(ChangePasswordActivity activity) {
        return activity.context;
    }

    public static void dismissLoadingDialog(ChangePasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static String getCaptchaToken(ChangePasswordActivity activity) {
        return activity.captchaToken;
    }

    public static void setCaptchaToken(ChangePasswordActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static PasswordEditText getPasswordView(ChangePasswordActivity activity) {
        return activity.passwordView;
    }

    public static VerifyPictureView getPictureView(ChangePasswordActivity activity) {
        return activity.pictureView;
    }

    public static void openActivity(ChangePasswordActivity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void setSubmitEnabled(ChangePasswordActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    public static void updateSubmitState(ChangePasswordActivity activity) {
        activity.updateSubmitState();
    }

    public static void submitPassword(ChangePasswordActivity activity) {
        activity.submitPassword();
    }
}
