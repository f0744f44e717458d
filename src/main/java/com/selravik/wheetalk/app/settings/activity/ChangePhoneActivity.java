/*
 * Changes the account's phone number. The screen shows the current number and collects a new
 * number with its country code, the account password and, when shown, a picture captcha. These are
 * sent through AccountManager.sendVerifyCode, with the response going to phoneCallback. Text,
 * clear and click listeners are given this activity and reach it only through the static
 * accessors. The country code picker's result returns in onActivityResult, and the submitted
 * number stays readable afterwards through getNewPhone.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.PasswordEditText;
import com.selravik.wheetalk.widget.PhoneEditText;
import com.selravik.wheetalk.widget.VerifyPictureView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AppLogger;
import unnamed.ChangePhonePictureTextChangeListener;
import unnamed.ChangePhonePasswordTextChangeListener;
import unnamed.ChangePhoneNumberTextChangeListener;
import unnamed.ChangePhoneCountryCodeClickListener;
import unnamed.ChangePhoneBackClickListener;
import unnamed.ChangePhoneNumberClearListener;
import unnamed.ChangePhonePasswordInputListener;
import unnamed.ChangePhoneResponseListener;
import unnamed.ChangePhoneSubmitClickListener;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;

public class ChangePhoneActivity extends BaseActivity {

    private static final String tag = ChangePhoneActivity.class
            .getSimpleName();
    /**
     * Set in submitChange just before sending; null until then, and read back through getNewPhone.
     */
    private String newPhone;
    private Context context;

    private TextView myPhoneView;
    private PhoneEditText phoneView;
    private PasswordEditText passwordView;
    private VerifyPictureView pictureView;
    private TextView submitView;

    private JsonCallback phoneCallback = new ChangePhoneResponseListener(this);

    /**
     * Stored by a response handler through setCaptchaToken; sent as captcha_token only when
     * non-empty.
     */
    private String captchaToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_phone_activity);
        initContext();
        initViews();
        bindListeners();
    }

    private void initContext() {
        context = this;
    }

    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.settings_change_phone_title);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        setTopBarRightEnabled(false);

        myPhoneView = (TextView) findViewById(R.id.settings_change_phone_my_phone_tv);
        phoneView = (PhoneEditText) findViewById(R.id.settings_change_phone_pet);
        phoneView.setBackgroundDrawableId(R.drawable.line_gray);
        phoneView.setHint(R.string.settings_change_phone_input);
        passwordView = (PasswordEditText) findViewById(R.id.pwd_et);
        passwordView.setHint(R.string.settings_change_password_origin);
        passwordView.initStyle();
        pictureView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
        submitView = (TextView) findViewById(R.id.submit_tv);
        // Submit starts disabled; text listeners can turn it on through updateSubmitState.
        setSubmitEnabled(false);
    }

    private void bindListeners() {
        submitView
                .setOnClickListener(new ChangePhoneSubmitClickListener(this));

        topBarLeftLayout.setOnClickListener(new ChangePhoneBackClickListener(this));

        phoneView.setTextChangeListener(new ChangePhoneNumberTextChangeListener(this));
        phoneView.setClearListener(new ChangePhoneNumberClearListener(this));
        phoneView
                .setCountryCodeClickListener(new ChangePhoneCountryCodeClickListener(this));

        passwordView
                .setTextChangeListener(new ChangePhonePasswordTextChangeListener(this));
        passwordView.setClearListener(new ChangePhonePasswordInputListener(this));
        pictureView.setTextChangeListener(new ChangePhonePictureTextChangeListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the number is re-read from AccountManager each time the screen
        // becomes visible again.
        showCurrentPhone();

    }

    private void showCurrentPhone() {
        myPhoneView.setText(AccountManager.getInstance().getPhone());
    }

    /**
     * All three inputs are needed, and a hidden picture view counts as filled. Example: with
     * number and password typed but the shown captcha empty, the button stays unchanged. The
     * method never disables.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(phoneView.getText())
                && !TextUtils.isEmpty(passwordView.getText())
                && (!pictureView.isShown() || !TextUtils.isEmpty(pictureView.getText()))) {
            submitView.setEnabled(true);
            submitView.setSelected(true);
        }
    }

    private void setSubmitEnabled(boolean enable) {

        submitView.setEnabled(enable);
        submitView.setSelected(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handled only when data is returned; the chosen code arrives in the MOBILE_CODE_BEAN
            // extra and replaces the shown country code.
            case 1004:
                if (data != null) {
                    String countryCode = data
                            .getStringExtra("MOBILE_CODE_BEAN");
                    phoneView.setCountryCodeText(countryCode);
                    String phone = phoneView.getText().toString();
                    // mainland numbers are limited to 11 digits
                    if (countryCode.equals("+86") && phone.length() > 11) {
                        // Example: a 13-digit number under +86 is cut to its first 11 digits and
                        // the cursor moves to position 11. Shorter numbers and other codes are
                        // left as typed.
                        phone = phone.substring(0, 11);
                        phoneView.setText(phone);
                        phoneView.setSelection(11);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Offline input gets a toast, and an invalid number or password returns silently with no
     * request. The captcha check comes before the loading dialog, so an empty shown captcha logs
     * and returns without showing it.
     */
    private void submitChange() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context,
                    R.string.current_network_enable,
                    0);
            return;
        }
        if (phoneView.isPhoneNumberValid() && passwordView.isPasswordValid()) {
            String captchaCode = null;
            if (pictureView.isShown()) {
                captchaCode = pictureView.getCode();
                if (TextUtils.isEmpty(captchaCode)) {
                    AppLogger.errorAndSave(tag, "verificationView captchaCode == null");
                    return;
                }
            }
            // Nothing in this method dismisses the dialog; the response listener can do so through
            // dismissLoadingDialog.
            showLoadingDialog(context,R.string.settings_changing);

            Map<String, String> captchaParams = new HashMap<String, String>();
            if (!TextUtils.isEmpty(captchaToken)) {
                captchaParams.put("captcha_token",
                        captchaToken);
            }

            // Stored in the field rather than a local so it can still be read through getNewPhone
            // after the response arrives.
            newPhone = phoneView.getText().toString();
            // The country code text as shown in the field is sent as phone_flag.
            String phoneCode = phoneView.getCountryCodeText().toString();
            String password = passwordView.getText().toString();

            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", AccountManager
                    .getInstance().getAccessToken());
            params.put("phone_flag", phoneCode);
            params.put("phone", newPhone);
            params.put("password", password);
            // captchaCode is null when the picture view is hidden, so captcha_code is added only
            // for a shown captcha.
            if (!TextUtils.isEmpty(captchaCode)) {
                params.put("captcha_code", captchaCode);
            }

            // Uses the same sendVerifyCode call as phone verification, with the captcha params
            // kept apart from the request fields.
            AccountManager.getInstance().sendVerifyCode(captchaParams, params,
                    phoneCallback);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public static Context getContext(ChangePhoneActivity activity) {
        return activity.context;
    }

    public static void dismissLoadingDialog(ChangePhoneActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static String getCaptchaToken(ChangePhoneActivity activity) {
        return activity.captchaToken;
    }

    public static void setCaptchaToken(ChangePhoneActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static VerifyPictureView getPictureView(ChangePhoneActivity activity) {
        return activity.pictureView;
    }

    public static PhoneEditText getPhoneView(ChangePhoneActivity activity) {
        return activity.phoneView;
    }

    public static PasswordEditText getPasswordView(ChangePhoneActivity activity) {
        return activity.passwordView;
    }

    public static String getNewPhone(ChangePhoneActivity activity) {
        return activity.newPhone;
    }

    public static void openActivity(ChangePhoneActivity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void setSubmitEnabled(ChangePhoneActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    public static void updateSubmitState(ChangePhoneActivity activity) {
        activity.updateSubmitState();
    }

    public static void submitChange(ChangePhoneActivity activity) {
        activity.submitChange();
    }
}
