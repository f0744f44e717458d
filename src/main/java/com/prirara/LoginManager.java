/*
 * Drives the client login as a singleton. It obtains a message server address over HTTP, connects
 * through CoreManager, verifies or generates a share key, sends the login request and, on success,
 * starts heartbeats. User name, id, token, file key and share key are held in fields. Their
 * setters mirror each value to LoginPreferences, and loadLoginInfo reloads them from there.
 * Progress is published by triggerEvent as sticky EventBus posts of LoginState values, and the
 * listener and callback classes call back into the package-private methods. loginMode decides how
 * failures end: AUTO gives LOGIN_INTERNAL_FAILED or a retry, while MANUAL ends in onLoginFailed,
 * which wipes the stored login data.
 */
package com.prirara;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.prirara.ServerConfigManager.MsgServerAddressEntity;
import com.prirara.msg.imservice.manager.IMHttpManager;
import com.prirara.msg.protobuf.BaseDefine;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import unnamed.DeviceInfo;
import unnamed.NetworkUtil;

/**
 * 用于登陆相关的管理。
 *
 * requestVerifyShareKey() 在自动登录模式下超时会重试3次。
 */
public class LoginManager extends ContextManager {
    /**
     * Delay in milliseconds (5000) before a failed msg server address request is retried in auto
     * mode.
     */
    private static final int LOGIN_TIMEOUT = 5 * 1000;  // 5 seconds
    /**
     * Number of extra share-key verifications allowed after timeouts; VerifyShareKeyCallback
     * compares retryCount against it before asking CoreManager to reconnect.
     */
    static final int maxRetry = 3;
    public static final String TAG = LoginManager.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LoginManager instance;
    private ShareKey shareKey; // shareKey
    private String userName;// 用户登陆使用的名称
    private long userId;
    private String token;
    private String fileKey;
    private PolicyEntity policy;
    /**
     * Updated by setState and triggerEvent. isLoginSuccess also requires it to be LOGIN_SUCCESS,
     * not just loginSuccess.
     */
    private LoginState state = LoginState.NONE; // 当前所处的登录状态
    LoginMode loginMode = LoginMode.NONE; // 登录模式
    private boolean loginSuccess = false; // 登录是否成功
    /**
     * Makes autoLogin return early while a login is under way. It is cleared in onLoginOk,
     * onLoginFailed, on token rejection and on the early returns in autoLogin.
     */
    private boolean processingLogin = false; // 是否正在处理登录相关过程
    /**
     * Bound to the main looper, so delayed retries posted here run on the main thread.
     */
    private Handler handler = new LoginHandler(this, Looper.getMainLooper());
    /**
     * Shared with VerifyShareKeyCallback, which increments it on timeouts and resets it to 0 on
     * success or failure.
     */
    int retryCount = 0; // 验证shareKey超时的重试次数
    private boolean kickedOut;//是否被踢出

    private LoginManager() {
    }

    /**
     * 单例获取LoginManager
     */
    public static LoginManager getInstance() {
        // The unsynchronized first check avoids locking once the instance exists. The second check
        // inside the lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public PolicyEntity getPolicy() {
        return policy;
    }

    @Override
    public void onStart() {
        setLoginMode(LoginMode.NONE); // 登录模式
        setProcessingLogin(false); // 是否正在处理登录相关过程
        setKickedOut(false);
        loginSuccess = false; // 登录是否成功
        JniManager.setExtHeaderSize(32);// 设置扩展头大小
        policy = JniManager.initPolicy(1, 3, 1);
        loadLoginInfo();
    }

    @Override
    public void reset() {
        BootLog.w(TAG, "reset# ");
        setLoginMode(LoginMode.NONE); // 登录模式
        setProcessingLogin(false); // 是否正在处理登录相关过程
        setKickedOut(false);
        loginSuccess = false; // 登录是否成功
    }

    public void onExit() {
    }

    /**
     * 长连接断开的通知
     */
    public void onLongConnectionBroken() {
        // In auto mode this only records LOGIN_INTERNAL_FAILED through setState and posts nothing
        // to EventBus. In manual mode the stored login data is wiped, and with mode NONE nothing
        // happens.
        if (isAutoLogin()) {
            //自动模式
            setState(LoginState.LOGIN_INTERNAL_FAILED);
        } else if (isManualLogin()) {
            onLoginFailed("长连接断开！");
        }
    }

    public LoginState getState() {
        return state;
    }

    public void setState(LoginState state) {
        this.state = state;
    }

    public void triggerEvent(LoginState state) {
        // postSticky keeps the latest state so subscribers that register later still receive it.
        BootLog.i(TAG, "triggerEvent# " + state);
        setState(state);
        EventBus.getDefault().postSticky(state);
    }

    public void setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * 判断是否要自动触发登录
     *
     * @return 走autoLogin时为true
     */
    public boolean isAutoLogin() {
        BootLog.e(TAG, "isAutoLogin: " + loginMode);
        return loginMode == LoginMode.AUTO;
    }

    public boolean isManualLogin() {
        BootLog.e(TAG, "isManualLogin: " + loginMode);
        return loginMode == LoginMode.MANUAL;
    }

    public boolean isLoginSuccess() {
        BootLog.e(TAG, "isLoginSuccess# mIsLoginSuccess=" + loginSuccess + ",mStatus=" + state);
        // Both checks are needed: loginSuccess is set by onLoginOk, while state can be replaced by
        // any later triggerEvent, for example LOGIN_INTERNAL_FAILED.
        return loginSuccess && state == LoginState.LOGIN_SUCCESS;
    }

    public void setProcessingLogin(boolean isProcessingLogin) {
        BootLog.i(TAG, "setProcessingLogin# " + isProcessingLogin);
        processingLogin = isProcessingLogin;
    }

    /**
     * 用户登录的时候使用userName
     */
    public void login(String userName, long userId, String loginKey, String fileKey) {
        // The credentials are saved to preferences inside loginViaLoginInfoInternal before any
        // request is sent. Any manual-mode failure later erases them again through onLoginFailed.
        BootLog.w(TAG, "login# userName=" + userName + ",userId=" + userId + ",fileKey=" + fileKey);
        //  手动模式  走login方法
        setLoginMode(LoginMode.MANUAL); // 登录模式
        loginViaLoginInfoInternal(userName, userId, loginKey, fileKey, false);
    }

    /**
     * 通过Token进行验证登录
     */
    private void loginViaLoginInfoInternal(String userName, long userId, String loginKey, String fileKey, boolean isAutoLogin) {
        setProcessingLogin(true);
        loginSuccess = false;
        setKickedOut(false);

        BootLog.w(TAG, "loginViaLoginInfoInternal# userName=" + userName + ",userId=" + userId + ",fileKey=" + fileKey);
        // Manual login stores the supplied credentials and asks the server for a fresh address.
        // Auto login reuses the stored data and connects directly when the cached address is still
        // valid.
        if (!isAutoLogin) { // 是非自动登录
            setUserName(userName);
            setUserId(userId);
            setToken(loginKey);
            setFileKey(fileKey);

            triggerEvent(LoginState.LOGIN_BEGIN);
            requestMsgServerAddress(); // 请求获得MsgServer的地址
        } else {
            // 自动模式
            triggerEvent(LoginState.AUTO_LOGIN_BEGIN);
            ReconnectManager.getInstance().registerReceivers();
            // A valid cached address skips the HTTP request entirely, and
            // CoreManager.connectToServer is called with its ip and port.
            MsgServerAddressEntity currentMsgServer = ServerConfigManager.getInstance().getCurrentMsgServer();
            if (MsgServerAddressEntity.isValid(currentMsgServer)) {
                //已有有效地址，直接建立长连接
                CoreManager.getInstance().connectToServer(currentMsgServer.getIp(), currentMsgServer.getPort());
            } else {
                requestMsgServerAddress(); // 请求获得MsgServer的地址
            }
        }
        // Posted last, after the request or connection has been started, so when this method
        // returns the sticky state is LOGIN_ING.
        triggerEvent(LoginState.LOGIN_ING);
    }

    /**
     * 用户主动退出登陆
     */
    public void logout() {
        // Clears name, id, token, file key and mode in memory and in preferences, then drops the
        // share key; kickedOut keeps its value.
        BootLog.w(TAG, "logout# ");
        resetLoginData();
        clearShareKey();
    }

    /**
     * 被踢出时清除登录数据
     */
    public void kickOut() {
        // Same as logout but sets kickedOut, which stays true until onStart, reset, a new login,
        // reLogin or onLoginOk clears it.
        BootLog.w(TAG, "kickOut# ");
        resetLoginData();
        setKickedOut(true);
        clearShareKey();
    }

    /**
     * 自动登录，正在处理登录时直接返回，避免重复登录。
     */
    public void autoLogin() {
        if (processingLogin) {
            BootLog.e(TAG, "autoLogin# return!! mIsProcessingLogin = true, Don't go to login!");
            return;
        }
        // Marked before the checks; each early return below clears it again.
        setProcessingLogin(true);
        //1.已经登录成功了，不需要处理
        if (isLoginSuccess()) {
            BootLog.e(TAG, "autoLogin# return!! isLoginSuccess = true, Don't go to login!");
            setProcessingLogin(false);
            return;
        }
        //2.本身没有有效的登录信息，不需要处理
        loadLoginInfo();
        if (!isLoginInfoValid(userName, userId, token)) {
            BootLog.e(TAG, "autoLogin# return!! LoginInfo invalid! Don't go to login!");
            setProcessingLogin(false);
            return;
        }
        //3.进行自动登录的相关处理
        BootLog.w(TAG, "autoLogin# userName=" + userName + ",userId=" + userId + ",fileKey=" + fileKey);
        // Mode is set before the internal call so that every failure callback takes the auto
        // branch.
        setLoginMode(LoginMode.AUTO);
        loginViaLoginInfoInternal(userName, userId, token, fileKey, true);
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // Unlike autoLogin, this does not check processingLogin or loginSuccess and does not
        // change loginMode, so later failures follow whatever mode is current.
        setProcessingLogin(true);
        setKickedOut(false);

        loadLoginInfo();
        if (isLoginInfoValid(userName, userId, token)) {
            BootLog.e(TAG, "reLogin# go to requestMsgServerAddress");
            requestMsgServerAddress();
        } else {
            BootLog.e(TAG, "reLogin# login info is invalid!!");
            onLoginFailed("reLogin# 重新登录时登录信息无效");
        }
    }

    /**
     * 获取 msg server 的 ip:port
     * 成功-->connectMsgServer
     * 失败-->handleMsgServerRequestException
     */
    public void requestMsgServerAddress() {
        triggerEvent(LoginState.REQUESTING_SERVER_ADDRESS);
        String requestUrl = ApiUrls.msgServerUrl + "?sdk_version=9012";
        BootLog.w(TAG, "requestMsgServerAddress# " + requestUrl);
        setProcessingLogin(true);
        // Both listeners call back into this manager: a usable reply leads to connectMsgServer,
        // and any error leads to handleMsgServerRequestException.
        StringRequest msgServerReq = new StringRequest(Request.Method.GET, requestUrl,
                new MsgServerResponseListener(this), new MsgServerErrorListener(this));
        IMHttpManager.instance().add(msgServerReq);
    }

    /**
     * 异常存在的情况：
     * 1.msg server 请求异常
     * 2.IP无效
     */
    final void handleMsgServerRequestException(String errInfo) {
        BootLog.w(TAG, "handleMsgServerRequestException# errorMsg: " + errInfo);

        // A cached address from an earlier successful response lets login continue even when this
        // request fails.
        MsgServerAddressEntity currentMsgServer = ServerConfigManager.getInstance().getCurrentMsgServer();
        //有本地缓存的有效地址则直接连接
        if (MsgServerAddressEntity.isValid(currentMsgServer)) {
            connectMsgServer(currentMsgServer);
            return;
        }
        BootLog.w(TAG, "handleMsgServerRequestException# local ip is invalid!");
        triggerEvent(LoginState.REQUEST_MSG_SERVER_ADDRESS_FAILED);
        // 自动模式
        if (isAutoLogin()) {
            // Each failed attempt in auto mode schedules the next one LOGIN_TIMEOUT later, for as
            // long as the network is available and no valid address is cached.
            if (NetworkUtil.isNetworkAvailable(context)) {
                //延迟重试，重新登录
                handler.postDelayed(new RetryMsgServerRunnable(this), LOGIN_TIMEOUT);
            } else {
                triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
            }
        } else { // 否则就是手动登录，且失败了  手动登录
            onLoginFailed("请求msg server IP列表失败！" + errInfo);
        }
    }

    /**
     * 连接msgServer
     * 拿到IP/Port
     */
    void connectMsgServer(MsgServerAddressEntity msgServerEntity) {
        // Returns without connecting or posting any state when the entity fails
        // MsgServerAddressEntity.isValid.
        if (!MsgServerAddressEntity.isValid(msgServerEntity)) {
            BootLog.w(TAG, "connectMsgServer# invalid hosts!!!!!");
            return;
        }
        String host = msgServerEntity.getIp();
        int port = msgServerEntity.getPort();
        BootLog.w(TAG, "connectMsgServer#  host: " + host + ":" + port);
        CoreManager.getInstance().connectToServer(host, port);
    }

    public void verifyShareKey() {
        //1.如果本地有就拿本地进行验证
        if (getShareKey() != null && getShareKey().shareKey.length >= 32) {
            BootLog.w(TAG, "verifyShareKey# local share key already exists!");
            requestVerifyShareKey();
        } else {
            //2.本地没有，就重新生成
            BootLog.w(TAG, "verifyShareKey# local share key doesn't exist! Generate new one!");
            generateNewShareKey();
        }
    }

    public void generateNewShareKey() {
        // Builds a key from the certificate file path and the policy set in onStart. setShareKey
        // stores it in memory, in CoreManager and in preferences.
        BootLog.w(TAG, "generateNewShareKey#");
        setProcessingLogin(true);
        String cerFilePath = CommonUtil.getCerFilePath(context);
        ShareKey shareKey = JniManager.generatorShareKey(cerFilePath, policy);
        setShareKey(shareKey);

        // The pkey packet of the new key is sent through CoreManager before the login request on
        // the next line.
        CoreManager.getInstance().sendPkeyPacket(getShareKey().pkeyPacket);

        //更新 key值之后申请token登录
        requestLoginViaLoginInfo(getUserName(), getUserId(), getToken(), true);
    }

    /**
     * 验证shareKey
     */
    final void requestVerifyShareKey() {
        // VerifyShareKeyCallback re-enters this method on timeouts in auto mode, up to maxRetry
        // extra times, and resets retryCount on success or failure.
        setProcessingLogin(true);
        CoreManager.getInstance().requestShareKey(userId, new VerifyShareKeyCallback(this));
    }

    /**
     * 登录请求
     *
     * @param name 用户名
     * @param id   用户id
     * @param key  用户key（Token）
     * @param isUpdate 是否更新密钥
     */
    public void requestLoginViaLoginInfo(String name, long id, String key, boolean isUpdate) {
        BootLog.w(TAG, "requestLoginViaLoginInfo#");
        triggerEvent(LoginState.LOGIN_ING);
        if (getToken() == null) {
            BootLog.w(TAG, "requestLoginViaLoginInfo# token is null!!!!");
        }
        setProcessingLogin(true);
        User.LoginReq.Builder builder = User.LoginReq.newBuilder()
                .setUserId(id) // 登录用户的id
                .setUserName(name) // 登录用户的name
                .setAccessToken(key) // Token
                .setDeviceType(BaseDefine.ClientType.ANDROID) // 设备类型
                .setDeviceId(DeviceInfo.getDeviceId())  // 设备ID
                .setDeviceName(DeviceInfo.getDeviceModel() + " " + DeviceInfo.getOsVersion()) //设备型号
                .setClientVersion("1.0.0") // 客户端版本号
                .setUpdateShareKey(isUpdate); //是否更新密钥

        User.LoginReq loginReq = builder.build();
        // The two numbers are passed unchanged to CoreManager.sendRequest. LoginReqCallback parses
        // the reply as LoginRsp and hands it to onRequestLoginViaLoginInfoSuccess.
        CoreManager.getInstance().sendRequest(loginReq, 1, 4, new LoginReqCallback(this));
    }

    /**
     * 处理Token登录请求的响应
     */
    void onRequestLoginViaLoginInfoSuccess(User.LoginRsp rsp) {
        BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess");
        if (rsp == null) {
            BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# decode LoginResponse failed");
            if (isAutoLogin()) {
                triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
            } else {
                onLoginFailed("Token登录校验Token，onSuccess，Token其他原因验证失败！");
            }

            return;
        }

        BaseDefine.ResultType retCode = rsp.getResultCode();
        BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# ResultType:" + retCode);
        switch (retCode) {
            case REFUSE_REASON_NONE:
                // The id returned by the server replaces the one sent in the request and is saved
                // to preferences before onLoginOk.
                setUserId(rsp.getUserId());
                onLoginOk();
                break;
            case REFUSE_REASON_NO_DB_SERVER:
                BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, db validate failed, result:" + retCode);
                if (isAutoLogin()) {
                    triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
                } else {
                    onLoginFailed("Token登录校验Token，onSuccess，Token其他原因验证失败！");
                }
                break;
            case REFUSE_REASON_TOKEN_VALIDATE_FAILED:
                BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, token validate failed, result:" + retCode);
                // Token rejection ends the login in every mode. Stored data and the share key are
                // wiped, and the server's message and last login time travel on the posted state.
                String resultString = rsp.getResultString();
                long lastLoginAt = rsp.getLastLoginAt();
                setProcessingLogin(false);
                resetLoginData();
                clearShareKey();

                LoginState loginState = LoginState.LOGIN_TOKEN_INVALID;
                loginState.setMessage(resultString);
                loginState.setTimestamp(lastLoginAt);

                triggerEvent(loginState);
                break;
            // An expired token is handled like a rejected one but posts LOGIN_TOKEN_EXPIRED
            // without a message or timestamp.
            case REFUSE_REASON_TOKEN_EXPIRED:
                BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, token validate failed, result:" + retCode);
                setProcessingLogin(false);
                resetLoginData();
                clearShareKey();
                triggerEvent(LoginState.LOGIN_TOKEN_EXPIRED);
                break;
            // Any other result code fails by mode, like NO_DB_SERVER above, and leaves the share
            // key in place.
            default:
                BootLog.w(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server inner failed, result:" + retCode);
                if (isAutoLogin()) {
                    triggerEvent(LoginState.LOGIN_INTERNAL_FAILED);
                } else {
                    onLoginFailed("Token登录校验Token，onSuccess，Token其他原因验证失败！");
                }
                break;
        }
    }

    /**
     * 最终的登录成功，相关工作处理
     */
    private void onLoginOk() {
        // Switches the mode to AUTO, so later failures such as onLongConnectionBroken take the
        // automatic path. It then starts heartbeats and the ReconnectManager receivers before
        // posting LOGIN_SUCCESS.
        BootLog.e(TAG, "onLoginOk#");
        loginSuccess = true; // 已经成功登录
        setProcessingLogin(false); // 是否正在处理登录相关过程
        setLoginMode(LoginMode.AUTO); // 登录模式
        setKickedOut(false);

        HeartbeatManager.getInstance().startHeartbeat();

        ReconnectManager.getInstance().registerReceivers();

        triggerEvent(LoginState.LOGIN_SUCCESS);
    }

    /**
     * 登录失败后的相关处理
     */
    public void onLoginFailed(String message) {
        // resetLoginData also sets the mode to NONE. The share key is kept, and
        // LOGIN_EXTERNAL_FAILED carries the given message.
        resetLoginData();
        setProcessingLogin(false); // 是否正在处理登录相关过程
        LoginState loginState = LoginState.LOGIN_EXTERNAL_FAILED;
        loginState.setMessage(message);
        triggerEvent(loginState);
        setLoginMode(LoginMode.NONE); // 登录模式
    }

    /**
     * 请求下载证书的地址
     */
    public void requestCertDownloadAddress() {
        BootLog.w(TAG, "requestCertDownloadAddress#");
        // CertUrlResponseListener fetches and checks the certificate, then calls this listener,
        // which generates a new share key in auto mode. Request errors go to CertUrlErrorListener.
        FileStore.FileDownloadTask.DownloadListener downloadListener = new CertDownloadListener(this);

        StringBuilder url = new StringBuilder(ApiUrls.downloadCertUrl + "?");
        ArrayList<String> keys = new ArrayList<>();
        String requestUrl = IMHttpManager.instance().assmebleGetRequstParams(url, keys);
        IMHttpManager.instance().httpStringGetRequest(requestUrl, null,
                new CertUrlResponseListener(this, downloadListener), new CertUrlErrorListener(this));
        BootLog.w(TAG, "requestCertDownloadAddress# begin!");
    }

    public void resetLoginData() {
        BootLog.w(TAG, "resetLoginData!!");
        setUserName(null);
        // -1 is also the default that LoginPreferences.getUserId returns, so isLoginInfoValid
        // reports false until new data is saved.
        setUserId(-1);
        setToken(null);
        setFileKey(null);
        setLoginMode(LoginMode.NONE);
    }

    public boolean hasValidLoginInfo() {
        return isLoginInfoValid(userName, userId, token);
    }

    public boolean isLoginInfoValid(String userName, long userId, String token) {
        // Valid means a non-null name, a positive id and a non-empty token. For example name "u1"
        // with id 0 is invalid whatever the token.
        boolean hasValidLoginInfo = userName != null && userId > 0 && !TextUtils.isEmpty(token);
        BootLog.w(TAG, "isLoginInfoValid = " + hasValidLoginInfo);
        return hasValidLoginInfo;
    }

    //从本地配置中加载登录信息
    private void loadLoginInfo() {
        // Overwrites all five fields, including the share key, with what preferences hold; a
        // missing entry yields null, or -1 for the id.
        userName = LoginPreferences.getUserName(context);
        userId = LoginPreferences.getUserId(context);
        token = LoginPreferences.getToken(context);
        fileKey = LoginPreferences.getFileKey(context);
        shareKey = LoginPreferences.getShareKey(context);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        LoginPreferences.setUserName(context, userName);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        LoginPreferences.setUserId(context, userId);
    }

    public long getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
        LoginPreferences.setToken(context, token);
    }

    public String getToken() {
        return token;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
        LoginPreferences.setFileKey(context, fileKey);
    }

    public String getFileKey() {
        return fileKey;
    }

    public void clearShareKey() {
        BootLog.w(TAG, "clearShareKey# ");
        setShareKey((ShareKey) null);
    }

    public void setShareKey(ShareKey shareKey) {
        BootLog.w(TAG, "setShareKey# hasShareKey: " + (shareKey != null));
        this.shareKey = shareKey;
        // The key is also passed to CoreManager.updateShareKey, so clearShareKey hands null there
        // as well.
        CoreManager.getInstance().updateShareKey(shareKey);
        LoginPreferences.setShareKey(context, shareKey);
    }

    public ShareKey getShareKey() {
        return shareKey;
    }

    public String getClientId() {
        return SystemConfig.getMsgServerDataCache(context);
    }

    public boolean isKickedOut() {
        return kickedOut;
    }

    public void setKickedOut(boolean kickedOut) {
        this.kickedOut = kickedOut;
    }

    public enum LoginMode {
        NONE,   // 无模式
        AUTO,   // 自动模式
        MANUAL  // 手动模式
    }

}
