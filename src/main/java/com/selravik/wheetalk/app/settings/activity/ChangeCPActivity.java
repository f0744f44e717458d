/*
 * Lets the user switch the CP setting on or off. The current value is read from AccountManager on
 * creation and shown by making one of two check icons visible. The enable and disable listeners
 * and the response callback are given this activity and reach its state only through the static
 * accessors. They can read and set cpOpen, change the icons, call submitCpChange, close the
 * loading dialog and show a result. On destroy, the value AccountManager then holds is reported to
 * analytics.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.AnalyticsReporter;
import unnamed.ChangeCPBackListener;
import unnamed.ChangeCPDisableListener;
import unnamed.ChangeCPEnableListener;
import unnamed.ChangeCPKeyListener;
import unnamed.ChangeCPResponseCallback;
import unnamed.DialogHelper;
import unnamed.JsonCallback;

public class ChangeCPActivity extends BaseActivity {

    private Context context;

    private final JsonCallback cpCallback = new ChangeCPResponseCallback(this);

    private RelativeLayout openLayout;
    private RelativeLayout closeLayout;
    private ImageView openIcon;
    private ImageView closeIcon;

    /**
     * Copy of AccountManager's flag taken in initData; after that it changes only through
     * setCpOpen.
     */
    private boolean cpOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_cp_activity);
        // Order matters: bindViews and initData must both run before setupUi, which uses the icons
        // and cpOpen.
        bindViews();
        initData();
        setupUi();
        bindListeners();
    }

    private void bindViews() {
        openIcon = (ImageView) findViewById(R.id.settings_change_cp_open_iv);
        closeIcon = (ImageView) findViewById(R.id.settings_change_cp_close_iv);
        openLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_open_rl);
        closeLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_close_rl);
    }

    private void initData() {
        context = this;
        cpOpen = AccountManager.getInstance().isCpOpenClose();
    }

    private void setupUi() {
        initTopBar();

        setTopBarTitle(R.string.settings_cp_title);
        setTopBarRightEnabled(false);
        // Only one icon is made visible here; the other keeps whatever visibility the layout gives
        // it.
        if (cpOpen) {
            openIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ChangeCPBackListener(this));
        openLayout.setOnClickListener(new ChangeCPEnableListener(this));
        closeLayout.setOnClickListener(new ChangeCPDisableListener(this));
    }

    /**
     * Each call makes a new tag object shared by the request and the dialog key listener, so that
     * listener refers to this request only. cp is passed to setOpenCp unchanged.
     */
    private void submitCpChange(String cp) {
        Object requestTag = new Object();

        showLoadingDialog(context,R.string.settings_changing);
        setLoadingDialogKeyListener(new ChangeCPKeyListener(this,requestTag));

        AccountManager.getInstance().setOpenCp(cp, requestTag, cpCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports AccountManager's stored flag rather than cpOpen, so it reflects what
        // AccountManager holds when the screen is destroyed.
        AnalyticsReporter.reportCpSettings(AccountManager.getInstance()
                .isCpOpenClose());
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public static Context getContext(ChangeCPActivity activity) {
        return activity.context;
    }

    public static ImageView getOpenIcon(ChangeCPActivity activity) {
        return activity.openIcon;
    }

    public static ImageView getCloseIcon(ChangeCPActivity activity) {
        return activity.closeIcon;
    }

    public static boolean isCpOpen(ChangeCPActivity activity) {
        return activity.cpOpen;
    }

    public static void setCpOpen(ChangeCPActivity activity, boolean open) {
        activity.cpOpen = open;
    }

    public static void submitCpChange(ChangeCPActivity activity, String cp) {
        activity.submitCpChange(cp);
    }

    public static void dismissLoadingDialog(ChangeCPActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Two overloads: one takes a resource message with a confirm callback, the other a plain
     * string message.
     */
    public static void showResult(ChangeCPActivity activity, boolean success, int message, DialogHelper.ConfirmCallback callback) {
        activity.showResult(success, message, callback);
    }

    public static void showResult(ChangeCPActivity activity, boolean success, String message) {
        activity.showResult(success, message);
    }
}
