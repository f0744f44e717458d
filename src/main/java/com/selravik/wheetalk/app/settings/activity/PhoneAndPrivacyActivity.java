/*
 * Settings screen for two phone privacy switches, find me by phone and shield phone contacts, plus
 * the user's own number. Both flags are read from AccountManager on create, the shield flag as the
 * inverse of isFindMobileContact. A row tap goes through a listener object to toggleFindMe or
 * toggleShieldContact, which flips the local flag and switch, opens a loading dialog and sends
 * both flags with setPrivacy. Callback and listener objects built with this activity can read and
 * set the flags and switches through the static methods, and onStart refreshes the shown number
 * each time the screen becomes visible.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.SwitchButton;

import unnamed.AccountManager;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.PhoneAndPrivacyBackClickListener;
import unnamed.PhoneAndPrivacyPhoneClickListener;
import unnamed.PhoneAndPrivacyPhoneKeyListener;
import unnamed.PhoneAndPrivacyPrivacyClickListener;
import unnamed.PhoneAndPrivacyPrivacyKeyListener;
import unnamed.PhoneAndPrivacyRequestCallback;
import unnamed.PhoneAndPrivacyResponseListener;
import unnamed.ToastUtils;

public class PhoneAndPrivacyActivity extends BaseActivity {

    private Context context;

    private TextView myPhoneTextView, searchReadmeTextView;

    private RelativeLayout findMeLayout, shieldContactLayout;

    private SwitchButton findMeSwitch, shieldContactSwitch;

    private boolean findMeEnabled;

    private boolean shieldContactEnabled;

    /**
     * Time in milliseconds of the last click accepted by isClickTooFast; 0 until the first one.
     */
    private long lastClickTime;

    /**
     * Receives the setPrivacy result started by toggleFindMe; shieldContactCallback receives the
     * one started by toggleShieldContact.
     */
    private final JsonCallback findMeCallback = new PhoneAndPrivacyResponseListener(
            this);

    private final JsonCallback shieldContactCallback = new PhoneAndPrivacyRequestCallback(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_privacy);

        initState();
        initViews();
        bindListeners();
    }

    /**
     * 初始化页面状态
     */
    private void initState() {
        context = this;
        AccountManager manager = AccountManager.getInstance();
        findMeEnabled = manager.isFindByPhone();
        // The screen shows shielding, so its flag is the negation of the stored
        // find-mobile-contact setting; the same negation is used wherever it is compared with
        // AccountManager below.
        shieldContactEnabled = !manager.isFindMobileContact();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.settings_phone_and_privacy);
        setTopBarTransparent(false);

        findMeLayout = (RelativeLayout) findViewById(R.id.settings_phone_find_me_rl);
        findMeSwitch = (SwitchButton) findViewById(R.id.settings_phone_find_me);
        findMeSwitch.setChecked(findMeEnabled);

        shieldContactSwitch = (SwitchButton) findViewById(R.id.settings_phone_shield_contact);
        shieldContactLayout = (RelativeLayout) findViewById(R.id.setttings_phone_shield_contact_rl);
        shieldContactSwitch.setChecked(shieldContactEnabled);

        searchReadmeTextView = (TextView) findViewById(R.id.settings_search_readme_tv);

        myPhoneTextView = (TextView) findViewById(R.id.settings_phone_myphone);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        topBarLeftLayout
                .setOnClickListener(new PhoneAndPrivacyBackClickListener(this));
        findMeLayout.setOnClickListener(new PhoneAndPrivacyPhoneClickListener(
                this));
        shieldContactLayout
                .setOnClickListener(new PhoneAndPrivacyPrivacyClickListener(this));
    }

    /**
     * 快速点击判断
     */
    public boolean isClickTooFast() {
        // A click less than 500 ms after the last accepted one counts as too fast and does not
        // move lastClickTime. Example: accepted at 1000, then 1300 gives 300 < 500, true; then
        // 1600 gives 600, false, and 1600 becomes the new reference.
        boolean isClickTooFast = false;
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            isClickTooFast = true;
        } else {
            lastClickTime = time;
        }
        return isClickTooFast;
    }

    @Override
    protected void onStart() {
        super.onStart();
        updatePhoneInfo();
    }

    /**
     * 更新本机手机号
     */
    private void updatePhoneInfo() {
        AccountManager manager = AccountManager.getInstance();
        String countryCode = manager.getPhoneFlag();
        // Adds a leading plus when missing, so a stored "86" shows as "+86"; a value already
        // starting with "+" is kept, and a null one skips this step.
        if (countryCode != null && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        String phone = countryCode + " " + manager.getPhone();
        myPhoneTextView.setText(phone);
        // The readme text is shown only while shielding is on; this runs in onStart, so a toggle
        // does not update it here, and outside code reaches the view through getSearchReadmeView.
        searchReadmeTextView.setVisibility(shieldContactEnabled ? View.VISIBLE
                : View.GONE);
    }

    /**
     * “找到我”点击事件
     */
    private void toggleFindMe() {
        AccountManager manager = AccountManager.getInstance();
        // Offline, the switch is put back to the cached value and the local flag is left as it
        // was, so no request is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showGrayToastRes(context, R.string.current_network_enable);
            findMeSwitch.setChecked(manager.isFindByPhone());
            return;
        }

        // 目前是否为本地缓存中的状态已经同步（和同步）
        if (findMeEnabled != manager.isFindByPhone()) {
            // 为避免页面状态和缓存显示的状态不一致，设置切换按钮为缓存中的状态
            findMeSwitch.setChecked(manager.isFindByPhone());
            // Returning here keeps a second toggle from being sent while the local flag and the
            // cache disagree.
            return;
        }

        // 设置本地的目前的按钮状态
        findMeEnabled = !findMeEnabled;
        // The flag and switch change before the server answers, so the screen shows the new state
        // while the request is pending.
        findMeSwitch.setChecked(findMeEnabled);

        showLoadingDialog(context, R.string.settings_set_loading);
        // A new tag object per request is given both to the loading dialog's key listener and to
        // setPrivacy, tying that listener to this one request.
        final Object requestTag = new Object();
        setLoadingDialogKeyListener(
                new PhoneAndPrivacyPhoneKeyListener(
                        this, requestTag));
        // Both flags are sent on every change, including the one not toggled. Example: find me on
        // and shield off gives "1" and "1"; find me off and shield on gives "-1" and "-1".
        AccountManager.getInstance().setPrivacy(
                toEnableValue(findMeEnabled), toDisableValue(shieldContactEnabled),
                requestTag, findMeCallback);
    }

    /**
     * “屏蔽手机联系人”按钮响应事件
     */
    private void toggleShieldContact() {
        AccountManager manager = AccountManager.getInstance();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context, R.string.current_network_enable,
                    Toast.LENGTH_SHORT);
            // The cached value is negated to match the shield switch's meaning.
            shieldContactSwitch.setChecked(!manager
                    .isFindMobileContact());
            return;
        }

        // 目前是否为本地缓存中的状态已经同步（和同步）
        if (shieldContactEnabled != !manager.isFindMobileContact()) {
            // 为避免页面状态和缓存显示的状态不一致，设置切换按钮为缓存中的状态
            shieldContactSwitch.setChecked(!manager.isFindMobileContact());
            return;
        }

        // 设置本地的目前的按钮状态
        shieldContactEnabled = !shieldContactEnabled;
        shieldContactSwitch.setChecked(shieldContactEnabled);

        showLoadingDialog(context, R.string.settings_set_loading);
        final Object requestTag = new Object();
        setLoadingDialogKeyListener(
                new PhoneAndPrivacyPrivacyKeyListener(
                        this, requestTag));
        // Same request as in toggleFindMe, but its result goes to shieldContactCallback.
        AccountManager.getInstance().setPrivacy(
                toEnableValue(findMeEnabled), toDisableValue(shieldContactEnabled),
                requestTag, shieldContactCallback);
    }

    /**
     * 将开关状态转换为服务器接受的格式：启用
     *
     * @param enable 为true时，返回"1"；否则返回"-1"
     */
    private String toEnableValue(boolean enable) {
        // Example: true gives "1" and false gives "-1"; toDisableValue below returns the opposite
        // for the same input.
        return enable ? "1" : "-1";
    }

    /**
     * 将开关状态转换为服务器接收的格式：禁用
     *
     * @param enable 为true时，返回"-1"；否则返回"1"
     */
    private String toDisableValue(boolean enable) {
        return enable ? "-1" : "1";
    }


    /**
     * Opens ChangePhoneActivity with no extras; the View argument is not read.
     */
    public void onChangeTel(View v) {
        Intent mIntent = new Intent(context, ChangePhoneActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void handleMessage(Message message) {

    }

    public static void dismissLoadingDialog(PhoneAndPrivacyActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showResult(PhoneAndPrivacyActivity activity, boolean success, int message) {
        activity.showResult(success, message);
    }

    public static boolean isFindMeEnabled(PhoneAndPrivacyActivity activity) {
        return activity.findMeEnabled;
    }

    /**
     * Sets the local flag only; the switch and the value cached in AccountManager are left
     * unchanged.
     */
    public static void setFindMeEnabled(PhoneAndPrivacyActivity activity, boolean enabled) {
        activity.findMeEnabled = enabled;
    }

    public static SwitchButton getFindMeSwitch(PhoneAndPrivacyActivity activity) {
        return activity.findMeSwitch;
    }

    public static boolean isShieldContactEnabled(PhoneAndPrivacyActivity activity) {
        return activity.shieldContactEnabled;
    }

    public static void setShieldContactEnabled(PhoneAndPrivacyActivity activity, boolean enabled) {
        activity.shieldContactEnabled = enabled;
    }

    public static SwitchButton getShieldContactSwitch(PhoneAndPrivacyActivity activity) {
        return activity.shieldContactSwitch;
    }

    public static TextView getSearchReadmeView(PhoneAndPrivacyActivity activity) {
        return activity.searchReadmeTextView;
    }

    public static void toggleFindMe(PhoneAndPrivacyActivity activity) {
        activity.toggleFindMe();
    }

    public static void toggleShieldContact(PhoneAndPrivacyActivity activity) {
        activity.toggleShieldContact();
    }
}
