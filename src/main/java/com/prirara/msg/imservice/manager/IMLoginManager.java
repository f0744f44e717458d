/*
 * Holds the signed-in user's session. Name, id, token, file key and share key are stored through
 * SystemConfig, while the kick-out, reset and ever-logged-in flags and the last login status live
 * in memory on the single shared instance. login() stores the credentials and hands them to
 * CoreServiceProxy, and logOut() and onKickOut() clear them. IMPacketDispatcher calls onRepLogOut
 * and onKickOut for incoming login-service packets. Each status change is a sticky EventBus post,
 * so a subscriber that registers later still receives the latest LoginEvent.
 */
package com.prirara.msg.imservice.manager;

import android.os.RemoteException;

import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.SystemConfig;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.protobuf.BaseDefine;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.utils.secret.ShareKey;

import de.greenrobot.event.EventBus;

public class IMLoginManager extends IMManager {

    private static IMLoginManager sInstance = new IMLoginManager();
    public final static String TAG = "IMLoginManager";
    private SdkLogger logger = LoggerRegistry.getLogger(IMLoginManager.class);
    /**
     * Written by setLoginToken and overwritten on each getLoginToken, which reads the stored value
     * from SystemConfig rather than returning this field.
     */
    private String cachedLoginToken;
    private boolean passwordLogined = false;

    private boolean kickout = false;
    private boolean loginReset = false;
    private boolean everLogined = false;
    /**
     * Last LoginEvent passed to triggerEvent or setLoginStatus; doOnStart and reset put it back to
     * NONE.
     */
    private LoginEvent loginStatus = LoginEvent.NONE;

    public IMLoginManager() {
        logger.info("login#creating IMLoginManager");
    }

    public static IMLoginManager instance() {
        return sInstance;
    }

    public boolean isPasswordLogined() {
        return passwordLogined;
    }

    public void setPasswordLogined(boolean passwordLogined) {
        this.passwordLogined = passwordLogined;
    }

    @Override
    public void doOnStart() {
        loginStatus = LoginEvent.NONE;
    }

    /**
     * Clears only the in-memory flags; stored credentials remain until resetLoginData runs.
     */
    @Override
    public void reset() {
        kickout = false;
        loginReset = false;
        everLogined = false;
        loginStatus = LoginEvent.NONE;
    }

    /**
     * Stores -1 as the user id, so getLoginId returns -1 afterwards. Also nulls the name and token
     * and empties the group and contact caches. The file key and share key are left as they are.
     */
    public void resetLoginData() {
        logger.error(TAG, "resetLoginData");
        setLoginUserName(null);
        setLoginId(-1L);
        cachedLoginToken = null;
        setLoginToken(null);
        SystemConfig.setUserId(context, -1L);

        IMGroupManager.instance().clearGroupListCache();
        IMContactManager.instance().clearContactsCache();
    }

    public void triggerEvent(LoginEvent event) {
        logger.error(TAG, "triggerEvent = "+event);
        loginStatus = event;
        EventBus.getDefault().postSticky(event);
    }

    public void logOut() {
        logger.error(TAG, "login#logOut");
        sendLogOut();
    }

    /**
     * The core service is told to log out and local data is wiped before LOG_OUT_BEGIN is posted.
     * Only then is an empty request sent as service 1, command 6. The command 7 answer reaches
     * onRepLogOut through IMPacketDispatcher.
     */
    private void sendLogOut() {
        CoreServiceProxy.instance().logout();
        resetLoginData();
        triggerEvent(LoginEvent.LOG_OUT_BEGIN);
        BaseDefine.Empty empty = BaseDefine.Empty.newBuilder().build();
        IMSocketManager.instance().sendRequest(empty, 1, 6);
        logger.error(TAG, "reqLogOut#send logout finish message");
    }

    /**
     * Only logs the result code; no state changes on the logout reply.
     */
    public void onRepLogOut(User.LogoutRsp logoutRsp) {
        int resultCode = logoutRsp.getResultCode();
        logger.error(TAG,"onRepLogOut#send logout finish message, result code:" + resultCode);
    }

    /**
     * secretLogin can only turn passwordLogined on, so a false value leaves an earlier true in
     * place. A null shareKey keeps the previously stored file key. A RemoteException from the core
     * service is printed and not rethrown.
     */
    public void login(String userName, long loginId, String loginToken, String shareKey, boolean secretLogin) {
        if(secretLogin) {
            setPasswordLogined(true);
        }
        setLoginUserName(userName);
        setLoginId(loginId);
        setLoginToken(loginToken);
        if(shareKey != null) {
            setFileKey(shareKey);
        }
        try {
            CoreServiceProxy.instance().login(userName, loginId, loginToken, shareKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public boolean isLoginedLocally() {
        return DBInterface.instance().isInitOk();
    }

    /**
     * Any reason other than BLOCK posts KICKED_OUT carrying the other device's name and login
     * time, and BLOCK posts KICKED_OUT_BLOCK. Both paths then clear the share key and the stored
     * login data, set kickout, and post KICKED_OUT_RESET. Subscribers therefore see two events in
     * that order.
     */
    public void onKickOut(User.KickUser kickUser) {

        long userId = kickUser.getUserId();
        User.KickReasonType reasonType = kickUser.getKickReason();
        logger.error(TAG,"onKickOut# " + userId + ", " + reasonType);

        if (reasonType != User.KickReasonType.BLOCK) {
            logger.error(TAG,"loginPacketDispatcher# kickout");
            String deviceName = kickUser.getDeviceName();
            long loginTime = kickUser.getLoginTime();
            LoginEvent event = LoginEvent.KICKED_OUT;
            event.setLastLoginTime(loginTime);
            event.setResString(deviceName);
            triggerEvent(event);
        } else {
            logger.error(TAG,"loginPacketDispatcher# kickout block");
            triggerEvent(LoginEvent.KICKED_OUT_BLOCK);
        }
        clearShareKey();
        resetLoginData();
        kickout = true;
        triggerEvent(LoginEvent.KICKED_OUT_RESET);
    }

    public long getLoginId() {
        return SystemConfig.getUserId(context);
    }

    public void setLoginId(long loginId) {
        SystemConfig.setUserId(context, loginId);
    }


    public boolean isEverLogined() {
        return everLogined;
    }

    public void setEverLogined(boolean everLogined) {
        this.everLogined = everLogined;
    }

    public LoginEvent getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(LoginEvent loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isKickout() {
        return kickout;
    }

    public void setKickout(boolean kickout) {
        this.kickout = kickout;
    }

    public String getLoginUserName() {
        return SystemConfig.getUserName(context);
    }

    public void setLoginUserName(String loginUserName) {
        SystemConfig.setUserName(context, loginUserName);
    }


    public String getLoginToken() {
        cachedLoginToken = SystemConfig.getToken(context);
        return cachedLoginToken;
    }

    public void setLoginToken(String loginToken) {
        cachedLoginToken = loginToken;
        SystemConfig.setToken(context, loginToken);
    }

    public String getFileKey() {
        return SystemConfig.getFileKey(context);
    }

    /**
     * The key is written to SystemConfig and also forwarded to the core service through
     * CoreServiceProxy.
     */
    public void setFileKey(String fileKey) {
        SystemConfig.setFileKey(context, fileKey);
        CoreServiceProxy.instance().setFileKey(fileKey);
    }

    /**
     * Without a share key, IMSocketManager discards incoming data and sendSecretPacket returns
     * false without sending, until a key is stored again.
     */
    public void clearShareKey() {
        logger.error(TAG, "clearShareKey# ");
        SystemConfig.setShareKey(context, (ShareKey) null);
    }

    public void setShareKey(ShareKey shareKey) {
        SystemConfig.setShareKey(context, shareKey);
    }

    public ShareKey getShareKey() {
        return SystemConfig.getShareKey(context);
    }
}
