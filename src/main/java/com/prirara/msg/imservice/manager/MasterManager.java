package com.prirara.msg.imservice.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.ExternalPushNotifier;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.msg.boot.login.notification.LoginNotificationManager.LoginStatus;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.SocketEvent;

import de.greenrobot.event.EventBus;

/**
 * UI side of the IM core. It starts the managers, opens the logged-in user's database, drains the
 * packets CoreService announces and turns CoreService's login statuses into LoginEvents.
 */
public class MasterManager {
    private static final MasterManager sInstance = new MasterManager();
    private static final String TAG = "MasterManager";
    private final SdkLogger logger = LoggerRegistry.getLogger(MasterManager.class);
    private Context context;
    /**
     * Server clock of the last heartbeat reply, and the local clock when it arrived (ms).
     */
    private long serverTime;
    private long localTime;
    /**
     * True while the login under way was started from the login screen (status 4), false for the
     * core service's own token login (status 3).
     */
    private boolean manualLogin;

    public static MasterManager instance() {
        return sInstance;
    }

    /**
     * A user whose login is stored gets his local data at once, before the server confirms it.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        IMHttpManager.instance().onStartIMManager(context);
        IMLoginManager.instance().onStartIMManager(context);
        IMSocketManager.instance().onStartIMManager(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (IMLoginManager.instance().getLoginId() > 0 && !TextUtils.isEmpty(IMLoginManager.instance().getLoginToken())) {
            startSession();
        }
    }

    /**
     * An INTERNAL_PUSH_MESSAGE from CoreService: push type 1 announces packets, 2 a login status.
     */
    public void handleOnStartCommand(Intent intent) {
        int pushType = intent.getIntExtra("EXTRA_KEY_PUSH_TYPE", 0);
        logger.error(TAG, "handleOnStartCommand# push type " + pushType);
        if (pushType == 1) {
            IMSocketManager.instance().dispatchPackagesToWorker();
        } else if (pushType == 2) {
            Bundle bundle = intent.getBundleExtra("EXTRA_KEY_LOGIN_STATUS");
            bundle.setClassLoader(LoginStatus.class.getClassLoader());
            onLoginStatus((LoginStatus) bundle.getParcelable("EXTRA_KEY_LOGIN_STATUS"));
        }
    }

    private void onLoginStatus(LoginStatus status) {
        IMLoginManager loginManager = IMLoginManager.instance();
        logger.error(TAG, "onLoginStatus# " + status.getType());
        switch (status.getType()) {
            case 1:
                startSession();
                loginManager.setEverLogined(true);
                IMContactManager.instance().onNormalLoginOk();
                IMMessageManager.instance().onLoginSuccess();
                IMGroupMessageManager.instance().onLoginSuccess();
                IMEventManager.instance().onLoginSuccess();
                loginManager.triggerEvent(manualLogin ? LoginEvent.LOCAL_LOGIN_SUCCESS : LoginEvent.LOCAL_TOKEN_LOGIN_SUCCESS);
                break;
            case 2:
                loginManager.triggerEvent(LoginEvent.LOGIN_PROGRESS_FAILED.setExtraMessage(status.getMessage()));
                break;
            case 3:
                manualLogin = false;
                loginManager.triggerEvent(LoginEvent.LOGIN_VIA_TOKEN_BEGIN);
                break;
            case 4:
                manualLogin = true;
                loginManager.triggerEvent(LoginEvent.LOGIN_BEGIN);
                break;
            case 6:
                loginManager.triggerEvent(manualLogin ? LoginEvent.LOGIN_AUTH_FAILED : LoginEvent.LOGIN_TOKEN_INVALID);
                break;
            case 7:
                loginManager.triggerEvent(manualLogin ? LoginEvent.LOGIN_AUTH_FAILED : LoginEvent.LOGIN_TOKEN_EXPIRED);
                break;
            case 8:
                serverTime = status.getStartTime();
                localTime = status.getEndTime();
                break;
            case 2001:
                IMSocketManager.instance().triggerEvent(SocketEvent.CONNECTING_MSG_SERVER);
                break;
            case 2002:
                IMSocketManager.instance().triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
                break;
            case 2004:
                IMSocketManager.instance().triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
                break;
        }
    }

    /**
     * Logout drains the packets already received before the data managers stop; a kick also
     * stops the core service's reconnecting. Runs on the main thread, where the session started
     * and where the screens and the HTTP answers use the database, so none meets it closed.
     */
    public void onEventMainThread(LoginEvent event) {
        switch (event) {
            case LOG_OUT_BEGIN:
                IMSocketManager.instance().setLogOutFlag();
                IMSocketManager.instance().dispatchPackagesToWorker();
                break;
            case LOG_OUT_COMPLETE_INTERNAL:
                stopSession();
                IMLoginManager.instance().triggerEvent(LoginEvent.LOG_OUT_COMPLETE);
                break;
            case KICKED_OUT_RESET:
                CoreServiceProxy.instance().kickOut();
                stopSession();
                break;
        }
    }

    private void startSession() {
        DBInterface.instance().init(context, String.valueOf(IMLoginManager.instance().getLoginId()));
        IMContactManager.instance().onStartIMManager(context);
        IMGroupManager.instance().onStartIMManager(context);
        IMSessionManager.instance().onStartIMManager(context);
        IMMessageManager.instance().onStartIMManager(context);
        IMGroupMessageManager.instance().onStartIMManager(context);
        IMEventManager.instance().onStartIMManager(context);
        ExternalPushNotifier.getInstance().prepare(context);
    }

    private void stopSession() {
        ExternalPushNotifier.getInstance().release();
        IMEventManager.instance().reset();
        IMGroupMessageManager.instance().reset();
        IMMessageManager.instance().reset();
        IMSessionManager.instance().reset();
        IMGroupManager.instance().reset();
        IMContactManager.instance().reset();
        IMLoginManager.instance().reset();
        IMHttpManager.instance().reset();
        DBInterface.instance().close();
    }

    /**
     * The server's clock now (ms), from the last heartbeat reply.
     */
    public long getCurrentServerTime() {
        return serverTime + System.currentTimeMillis() - localTime;
    }

    /**
     * True until a heartbeat reply has brought the server's time.
     */
    public boolean isServerTimeInvalid() {
        return serverTime <= 0;
    }
}
