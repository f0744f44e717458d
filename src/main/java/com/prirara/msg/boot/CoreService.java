/*
 * Runs the long-lived background service that hosts the core messaging session and exposes it to
 * other processes through one binder. On creation it registers on the default EventBus, starts the
 * HTTP, server-config and core managers, and then opens the session. Each start command either
 * forwards a connectivity change as an internal broadcast or retries the session when the network
 * is up. Login, socket and integer events from the bus become status notifications. On destroy it
 * leaves the bus and resets the core manager.
 */
package com.prirara.msg.boot;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.prirara.BootLog;
import com.prirara.CoreManager;
import com.prirara.CoreServiceBinder;
import unnamed.NetworkUtil;
import com.prirara.NotificationHelper;
import com.prirara.ReconnectManager;
import com.prirara.ServerConfigManager;
import com.prirara.IntValue;
import com.prirara.LoginState;
import com.prirara.SocketState;
import com.prirara.msg.boot.daemon.AbsDaemonService;
import com.prirara.msg.boot.login.notification.LoginNotificationManager;
import com.prirara.msg.imservice.manager.IMHttpManager;

import de.greenrobot.event.EventBus;

public class CoreService extends AbsDaemonService {

    private static final String TAG = CoreService.class.getSimpleName();

    /**
     * Shared core manager singleton; startManager, initSession and reset all act on this one
     * instance, which the static getManager also exposes.
     */
    private final CoreManager manager = CoreManager.getInstance();

    /**
     * Static reference to the running service, assigned in onCreate before anything else reads it;
     * code that runs before onCreate sees null.
     */
    public static Context mContext;

    /**
     * Suffix that isWmsProcess matches against the current process name.
     */
    public static final String WMS_PROCESS_NAME = "wms";

    /**
     * Created once per service instance and returned from every onBind, so all bound clients share
     * the same binder object.
     */
    private final ICoreService.Stub binder = new CoreServiceBinder(this);

    public static CoreManager getManager(CoreService coreService) {
        return coreService.manager;
    }

    /**
     * 当前进程是否为wms进程
     */
    public static boolean isWmsProcess(Context aContext) {
        // Scans the running processes for the entry whose pid equals this process's pid; if none
        // matches, the name stays null and the check below returns false.
        String currentProcessName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            currentProcessName = processInfo.pid == pid ? processInfo.processName : currentProcessName;
        }
        // For example a process named pkg:wms ends with "wms" and yields true, while a process
        // named pkg yields false.
        return !TextUtils.isEmpty(currentProcessName) && currentProcessName.endsWith(WMS_PROCESS_NAME);
    }

    /**
     * 主进程是否存活
     */
    public static boolean isMainProcessAlive(Context aContext) {
        // The main process is named exactly after the package, so an exact match means it is
        // running; a secondary process such as pkg:wms does not match.
        final String packageName = aContext.getPackageName();
        ActivityManager manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.processName.equals(packageName)) return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        BootLog.e(TAG, "onBind " + intent);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BootLog.e(TAG, "onUnbind " + intent);
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again after all clients had unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        BootLog.e(TAG, "onRebind " + intent);
        super.onRebind(intent);
        // A returning client clears the notification that may have been shown while no one was
        // bound.
        NotificationHelper.cancelNotification(mContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BootLog.e(TAG, "onCreate");

        // Must be set before the bus registration and startServices, because startServices and
        // every event handler read mContext.
        mContext = this;

        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //初始化IM服务和核心管理器
        startServices();

        // Opens the session once at creation; autoLogin may call initSession again on later start
        // commands.
        manager.initSession();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BootLog.e(TAG, "onStartCommand " + intent);
        handleStartCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BootLog.e(TAG, "onDestroy");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The manager is a singleton that outlives this service instance, so it is reset here
        // rather than dropped.
        resetManager();
    }

    /**
     * 开启相关服务
     */
    private void startServices() {
        // Runs in a fixed order (HTTP manager on the application context, then server config, then
        // the core manager), and onCreate calls initSession only after all three.
        IMHttpManager.instance().onStartIMManager(mContext.getApplicationContext());
        ServerConfigManager.getInstance().init(this);
        manager.startManager(mContext);
    }

    /**
     * 重置相关管理器
     */
    private void resetManager() {
        manager.reset();
    }

    private void handleStartCommand(Intent intent) {
        BootLog.w(TAG, "handleOnStartCommand# " + intent);
        // A null intent carries no action, so it goes straight to the login attempt.
        if (intent == null) {
            autoLogin();
            return;
        }
        String action = intent.getAction();
        BootLog.w(TAG, "handleOnStartCommand# action: " + action);
        if (!TextUtils.isEmpty(action)) {
            // Only a connectivity-change action while ReconnectManager reports connected takes the
            // reconnect path; any other action, an empty action, or a connectivity change while
            // disconnected falls through to autoLogin.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && ReconnectManager.getInstance()
                    .isConnected()) {
                notifyReconnect();
                return;
            }
        }
        autoLogin();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
        BootLog.w(TAG, "autoLogin#  network: " + networkAvailable);
        // Without a network the session is not started; a later start command is the next chance
        // to retry.
        if (networkAvailable) {
            manager.initSession();
        } else {
            BootLog.w(TAG, "Don't go to login!");
        }
    }

    private void notifyReconnect() {
        // The availability result is only logged; the broadcast below is sent whether or not the
        // network is up.
        boolean isConnected = NetworkUtil.isNetworkAvailable(mContext);
        BootLog.w(TAG, "notifyReconnectManager# Network is available? " + isConnected);
        // Sent as a plain broadcast with an internal action string; this service only sends it and
        // does not receive it.
        Intent reconnect_intent = new Intent("com.selravik.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL");
        sendBroadcast(reconnect_intent);
    }

    //--------------------------------Event----------------------------------------//

    public void onEvent(LoginState loginState) {
        BootLog.w(TAG, "onEvent#  LoginEvent: " + loginState);
        // Maps each login state to a status update; the numbers 4 and 3 are passed through as
        // given, failure and invalid-token states forward their own message, and any unlisted
        // state sends nothing.
        switch (loginState) {
            case LOGIN_BEGIN:
                LoginNotificationManager.sendLoginStatus(mContext, new LoginNotificationManager.LoginStatus(4));
                break;
            case LOGIN_SUCCESS:
                LoginNotificationManager.sendDefaultStatus(mContext);
                break;
            case LOGIN_EXTERNAL_FAILED:
                LoginNotificationManager.sendStatusMessage(mContext, loginState.getMessage());
                break;
            case AUTO_LOGIN_BEGIN:
                LoginNotificationManager.sendLoginStatus(mContext, new LoginNotificationManager.LoginStatus(3));
                break;
            case LOGIN_TOKEN_EXPIRED:
                LoginNotificationManager.sendStatusNotice(mContext);
                break;
            case LOGIN_TOKEN_INVALID:
                LoginNotificationManager.sendStatusWithTime(mContext, loginState.getMessage(), loginState.getTimestamp());
                break;
        }
    }

    public void onEvent(SocketState socketState) {
        BootLog.w(TAG, "onEvent#  SocketEvent: " + socketState);

        // Connecting and reconnecting share one status code; any socket state not listed here
        // sends nothing.
        switch (socketState) {
            case CONNECTING_SERVER:
            case RECONNECTING_SERVER:
                LoginNotificationManager.sendStatus(mContext, 2001);
                break;
            case CONNECT_SERVER_SUCCESS:
                LoginNotificationManager.sendStatus(mContext, 2002);
                break;
            case SERVER_DISCONNECTED:
                LoginNotificationManager.sendStatus(mContext, 2004);
                break;
        }
    }

    public void onEvent(IntValue value) {
        // A value of 1 shows the notification and 2 cancels it; every other value is ignored.
        switch (value.getValue()) {
            case 1:
                NotificationHelper.showNotification(mContext);
                break;
            case 2:
                NotificationHelper.cancelNotification(mContext);
                break;
        }
    }
}
