/*
 * Runs the settings screen: it binds the rows, shows the voice and vibration reminder flags from
 * AccountManager on two switches, and opens a sub-screen from each public handler that takes a
 * View. Row clicks for back, voice and vibration go to separate listener classes, which receive
 * this activity and reach its private members only through the static helpers at the end of the
 * class. Logout asks for confirmation, shows a blocking progress dialog and then waits for a
 * LoginEvent on the EventBus. When LOG_OUT_COMPLETE arrives, it closes the home screen and opens
 * the login screen. The bus registration made in onCreate is paired with the unregister in
 * onDestroy.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.imservice.event.LoginEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;
import com.selravik.wheetalk.widget.SwitchButton;

import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.HighChatPreferences;
import unnamed.ChannelChecker;
import unnamed.CommonUtils;
import unnamed.DialogFactory;
import unnamed.NetworkUtil;
import unnamed.SettingsBackListener;
import unnamed.SettingsVoiceClickListener;
import unnamed.SettingsLogoutClickListener;
import unnamed.SettingsVibrationClickListener;
import unnamed.SettingsLogoutCancelClickListener;
import unnamed.ToastUtils;
import unnamed.UpdateChecker;
import de.greenrobot.event.EventBus;

/**
 * Settings screen. Each time it becomes visible, it refreshes the summary rows from AccountManager
 * and HighChatPreferences. The sub-screens it opens can therefore change values that show up here on
 * return.
 */
public class SettingsActivity extends BaseActivity {

	private RelativeLayout topBar;
    private TextView telTextView;
    private TextView updateTextView;
    private TextView photoTextView;
    private TextView cpTextView;
    private RelativeLayout updateLayout;
    private RelativeLayout voiceLayout;
    /**
     * Set once from AccountManager in initViews and afterwards only by toggleVoiceSetting;
     * update() never touches either switch.
     */
    private SwitchButton voiceSwitch;       
    private RelativeLayout vibrationLayout;
    private SwitchButton vibrationSwitch;

    /**
     * Set to this in onCreate before any handler can run; every Intent and dialog in this class is
     * built with it.
     */
    private Context context;
    
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Order matters: views must be found before initViews calls setChecked on the switches,
        // and context must be set before listeners can fire handlers that use it.
        bindViews();
        initContext();
        initViews();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        update();
    }
    
    private void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar_il);
        telTextView = (TextView) findViewById(R.id.settings_tel_tv);
        photoTextView = (TextView) findViewById(R.id.settings_photo_tv);
        cpTextView = (TextView) findViewById(R.id.settings_cp_tv);
        updateTextView = (TextView) findViewById(R.id.settings_update_tv);
        voiceLayout = (RelativeLayout) findViewById(R.id.settings_voice_rl);
        voiceSwitch = (SwitchButton) findViewById(R.id.settings_voice_sb);
        vibrationLayout = (RelativeLayout) findViewById(R.id.settings_vibration_rl);
        vibrationSwitch = (SwitchButton) findViewById(R.id.settings_vibration_sb);
        updateLayout = (RelativeLayout) findViewById(R.id.settings_update_rl);
    }
    
    private void initContext() {
    	context = this;
    }
    
    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.settings);
        setTopBarRightVisible(false);
        // The switches take the stored flags only here, so a flag changed elsewhere while this
        // screen is paused will not show until the activity is recreated.
        voiceSwitch.setChecked(AccountManager.getInstance().isRemindVoice());
        vibrationSwitch.setChecked(AccountManager.getInstance().isRemindVibrate());
        // When ChannelChecker.isGoogle accepts the channel, the update row is hidden. update()
        // still rewrites its text, but the text is never seen.
        if (ChannelChecker.isGoogle(AppContextHolder.getChannel())) {
        	updateLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // 返回键
        topBarLeftLayout.setOnClickListener(new SettingsBackListener(this));
        // The listeners sit on the whole row layouts, not on the switches; they flip the setting
        // through the static toggle helpers below.
        voiceLayout.setOnClickListener(new SettingsVoiceClickListener(this));        
        vibrationLayout.setOnClickListener(new SettingsVibrationClickListener(this));

        // 注册事件总线，接收登录事件
        EventBus.getDefault().register(this);
    }

    /**
     * AccountManager is the source of truth, not the switch. For example, a stored true gives
     * isOpen false, so false is saved and the switch is unchecked; a stored false gives true.
     */
    private void toggleVoiceSetting() {
        AccountManager accountManager = AccountManager.getInstance();
        boolean isOpen = false;
        if(!accountManager.isRemindVoice()) {
            isOpen = true;
        }
        accountManager.setRemindVoice(isOpen);
        voiceSwitch.setChecked(isOpen);
    }

    /**
     * Same read-negate-store-mirror steps as the voice toggle, applied to the vibration flag and
     * its switch.
     */
    private void toggleVibrationSetting() {
        AccountManager accountManager = AccountManager.getInstance();
        boolean isOpen = false;
        if(!accountManager.isRemindVibrate()) {
            isOpen = true;
        }
        accountManager.setRemindVibrate(isOpen);
        vibrationSwitch.setChecked(isOpen);
    }

    /**
     * 自身事件驱动页面更新
     */
    private void update(){
    	
        // Runs on every onStart: it reapplies the transparent top-bar background and then rewrites
        // each summary row from the current stored values.
        applyTopBarColor();

        // telephone
        AccountManager accountManager = AccountManager.getInstance();       
        telTextView.setText(accountManager.getPhone());        

        // change photo and video save
        photoTextView.setText(accountManager.isPhotoVideoSave() ? R.string.settings_change_photo_save_local : R.string.settings_change_photo_unsave_local);

        // change cp
        cpTextView.setText(accountManager.isCpOpenClose() ? R.string.settings_cp_open : R.string.settings_cp_close);

        // update apk package
        if (HighChatPreferences.getWheetalkNeedUpdatePackage()) {
        	// The row text depends only on the stored HighChatPreferences flag; no network check
        	// happens here, so it reflects the last recorded result.
        	updateTextView.setText(R.string.update_needed);        	
        } else {
        	updateTextView.setText(R.string.update_already_newest_version);        	
        }               
    }

    private void applyTopBarColor() {
    	topBar.setBackgroundColor(getResources().getColor(R.color.transperant));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in bindListeners. Without it, the default EventBus would keep this
        // destroyed activity registered and keep delivering LoginEvent to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 二维码
     */
    public void onOpenQrcode(View v){
    }
    
    /**
     * 电话与隐私
     */
    public void onOpenTelAndPrivacy(View v){
        // When CommonUtils.isRapidClick returns true, the tap is dropped and no screen opens; the
        // other navigation handlers use the same guard.
        if (CommonUtils.isRapidClick())
        	return;
        startActivity(new Intent(context, PhoneAndPrivacyActivity.class));
    }

    /**
     * 修改登录密码
     */
    public void onOpenChangePassword(View v){
        if (CommonUtils.isRapidClick())
        	return;
        startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    /**
     * 设置照片和视频保存方式
     */
    public void onChangePhotoAndVideoSave(View v){
        if (CommonUtils.isRapidClick())
        	return;
        startActivity(new Intent(context, ChangePhotoAndVideoSaveActivity.class));
    }

    /**
     * 设置内容保护功能
     */
    public void onChangeCP(View v){
        if (CommonUtils.isRapidClick())
        	return;
        startActivity(new Intent(context, ChangeCPActivity.class));
    }

    public void onUpdateAPK(View v) {
        // Offline, it only shows a gray toast. Online, each tap builds a new UpdateChecker and
        // starts a manual check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
        	ToastUtils.showGrayToastRes(context, R.string.current_network_enable);            
        } else{
            new UpdateChecker(context).checkUpdateManually();
        }
    }
    
    public void onFeedBack(View v){
        if (CommonUtils.isRapidClick())
        	return;
        startActivity(new Intent(context, FeedBackActivity.class));
    }

    public void onAboutUs(View v){
        if (CommonUtils.isRapidClick())
            return;
        startActivity(new Intent(context, AboutUsActivity.class));
    }    
    
    /**
     * Created lazily on the first showLogoutDialog and never reset to null. After that,
     * showLogoutDialog does nothing, and dismissLogoutDialog only hides the dialog.
     */
    private Dialog logoutingDialog;

    /**
     * show logout ing dialog
     */
    private void showLogoutDialog(){
        if (logoutingDialog == null){
        	logoutingDialog = DialogFactory.createLoadingDialog(context,getResources().getString(R.string.is_logged_out),false, null);
        	// Together with setCancelable(false), this keeps the progress dialog up until
        	// LOG_OUT_COMPLETE dismisses it.
        	logoutingDialog.setCanceledOnTouchOutside(false);
        	logoutingDialog.setCancelable(false); //使返回键无效
        	logoutingDialog.show();
        }
    }

    /**
     * dismiss logout ing dialog
     */
    private void dismissLogoutDialog(){
        if (logoutingDialog != null){
            logoutingDialog.dismiss();
        }
    }

    public void onLogout(View v) {
        if (CommonUtils.isRapidClick()) 
        	return;
        
        String strText = getString(R.string.settings_logout_hint);
        // Only the confirm dialog is shown here. Cancel and OK go to listener classes that hold
        // this activity and can reach dismissConfirmDialog, showLogoutDialog and runInBackground
        // through the static helpers.
        showConfirmDialog(strText, R.string.cancel, new SettingsLogoutCancelClickListener(this), R.string.ok, new SettingsLogoutClickListener(this));
    }

    /**
     * 在退出的时候处理
     * @param event
     */
    public void onEventMainThread(LoginEvent event) {
    	
        // Only LOG_OUT_COMPLETE is handled; any other LoginEvent value is ignored.
        switch (event) {
        	case LOG_OUT_COMPLETE: {
        		dismissLogoutDialog();
                // The home screen's static instance may be null, so finishing it is skipped in
                // that case.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().finish();
                }
                // The logout flag is stored before the login screen is started.
                AccountManager.getInstance().setLogout(true);
                startActivityWithAnimation(new Intent(context, LoginActivity.class), R.anim.slide_in_up_return, R.anim.slide_out_down_return, true);
        	}
        	break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit animation is set on the back key and the event is still passed to super,
            // which performs the actual back handling.
            setExitAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These static bridges exist so that the listener classes, which receive the activity, can
     * call its private or inherited members.
     */
    public static void toggleVoiceSetting(SettingsActivity activity) {
        activity.toggleVoiceSetting();
    }

    public static void toggleVibrationSetting(SettingsActivity activity) {
        activity.toggleVibrationSetting();
    }

    public static void dismissConfirmDialog(SettingsActivity activity) {
        activity.dismissConfirmDialog();
    }

    public static void showLogoutDialog(SettingsActivity activity) {
        activity.showLogoutDialog();
    }

    public static void runInBackground(SettingsActivity activity, Runnable task) {
        // The activity argument is not used; the task goes straight to
        // ApplicationContext.runInBackground.
        ApplicationContext.getInstance().runInBackground(task);
    }
}
