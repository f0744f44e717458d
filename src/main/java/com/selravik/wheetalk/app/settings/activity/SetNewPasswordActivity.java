/*
 * Form for setting a new account password. The username comes from AccountManager and two
 * PasswordEditText fields take the new password and its confirmation; the submit button starts
 * disabled and updateSubmitState enables it when both fields hold text. submitNewPassword checks
 * network, emptiness, a length of 6 to 16 and equality, then opens a loading dialog and calls
 * changePassword with the password_verified_flag extra. Listener and callback objects built with
 * this activity reach its fields and methods through the static methods at the end.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.PasswordEditText;

import unnamed.AccountManager;
import unnamed.AnalyticsUtil;
import unnamed.DialogHelper;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.SetNewPasswordCancelListener;
import unnamed.SetNewPasswordFirstFieldCheck;
import unnamed.SetNewPasswordRequestCallback;
import unnamed.SetNewPasswordSecondFieldCheck;
import unnamed.SetNewPasswordSubmitClickListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class SetNewPasswordActivity extends BaseActivity {

    private TextView usernameTextView,
            submitButton;

    private PasswordEditText newPasswordEditText,
            confirmPasswordEditText;

    private String passwordVerifiedFlag;

    private Context context;

    private final JsonCallback changePasswordCallback = new SetNewPasswordRequestCallback(this);

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        initArguments();
        initViews();
        bindListeners();
    }

    private void initArguments() {
        context = this;
        // Read from the launching intent and passed as-is to changePassword; if the extra is
        // absent it is null.
        passwordVerifiedFlag = getIntent().getStringExtra("password_verified_flag");
    }

    /**
     * 初始化View
     */
    private void initViews() {

        initTopBar();
        setTopBarTitle(R.string.settings_change_password);
        setTopBarTransparent(false);

        submitButton = (TextView) findViewById(R.id.settings_set_new_password_origin_ok_btn);

        // Safe to call before the other views are found because setSubmitEnabled uses only
        // submitButton.
        setSubmitEnabled(false);

        usernameTextView = (TextView) findViewById(R.id.settings_set_new_password_username_tv);

        newPasswordEditText = (PasswordEditText) findViewById(R.id.settings_set_new_password_new_et);

        newPasswordEditText.setNewPasswordMode();
        confirmPasswordEditText = (PasswordEditText) findViewById(R.id.settings_set_new_password_confirm_et);
        confirmPasswordEditText.setNewPasswordMode();
        confirmPasswordEditText
                .setHint(R.string.settings_set_new_password_confirm);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        topBarLeftLayout
                .setOnClickListener(new SetNewPasswordCancelListener(this));
        // The username is filled in once, from the account, when the screen is created.
        usernameTextView.setText(AccountManager.getInstance().getUsername());
        submitButton.setOnClickListener(new SetNewPasswordSubmitClickListener(
                this));
        newPasswordEditText.setTextChangeListener(new SetNewPasswordFirstFieldCheck(this));
        confirmPasswordEditText
                .setTextChangeListener(new SetNewPasswordSecondFieldCheck(this));
    }

    /**
     * 判断“下一步”按钮
     */
    private void updateSubmitState() {
        // Only enables: clearing a field does not disable the button here, so that needs
        // setSubmitEnabled(false).
        if (!TextUtils.isEmpty(newPasswordEditText.getText())
                && !TextUtils.isEmpty(confirmPasswordEditText.getText())) {
            submitButton.setEnabled(true);
            submitButton.setSelected(true);
        }
    }

    /**
     * 设置“下一步”按钮状态
     *
     * @param enable true: 可以点击 false: 不可点击
     */
    private void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
        submitButton.setSelected(enable);
    }

    private void submitNewPassword() {
        String password = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();

        // Checks run in a fixed order and stop at the first failure with its own toast: network,
        // empty, length, then match.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.current_network_enable);
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showGrayToastRes(context,
                    R.string.settings_set_new_password_null);
            return;
        }

        // Length counts chars: "abc12" (5) and a 17-char string are rejected, while 6 through 16
        // pass.
        if (password.length() > 16 || password.length() < 6) {
            ToastUtils.showGrayToastRes(context,
                    R.string.settings_set_new_password_format);
            return;
        }

        // Matching is checked last, so a short password whose confirmation differs gets the format
        // message, not the mismatch one; the confirmation has no checks of its own beyond
        // equalling password.
        if (!password.equals(confirmPassword)) {
            ToastUtils.showGrayToastRes(context,
                    R.string.settings_set_new_password_dont_match);
            return;
        }
        // The dialog is not closed in this class; the static dismissLoadingDialog below exposes
        // closing it.
        showLoadingDialog(context, R.string.settings_changing);

        AnalyticsUtil.onEventWithParam("setting", "账号密码", "修改密码");

        // Both the password and its confirmation are sent, though they are equal by this point.
        AccountManager.getInstance().changePassword(password,
                confirmPassword, passwordVerifiedFlag, changePasswordCallback);
    }

    /**
     * The static methods below forward to private fields and methods for outside code that holds
     * an instance; none adds logic of its own.
     */
    public static Context getContext(SetNewPasswordActivity activity) {
        return activity.context;
    }

    public static PasswordEditText getNewPasswordInput(SetNewPasswordActivity activity) {
        return activity.newPasswordEditText;
    }

    public static PasswordEditText getConfirmPasswordInput(SetNewPasswordActivity activity) {
        return activity.confirmPasswordEditText;
    }

    public static void setSubmitEnabled(SetNewPasswordActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    public static void updateSubmitState(SetNewPasswordActivity activity) {
        activity.updateSubmitState();
    }

    public static void submitNewPassword(SetNewPasswordActivity activity) {
        activity.submitNewPassword();
    }

    public static void dismissLoadingDialog(SetNewPasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showResult(SetNewPasswordActivity activity, boolean success, int message, DialogHelper.ConfirmCallback callback) {
        activity.showResult(success, message, callback);
    }

    public static void showResult(SetNewPasswordActivity activity, boolean success, String message) {
        activity.showResult(success, message);
    }
}
