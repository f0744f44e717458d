/*
 * Enumerates the stages and outcomes of login, logout, token checks, being kicked out and remote
 * login. Each constant also carries mutable extras: an extra message, a resource string and a last
 * login time. Because enum constants are singletons, these values are shared by every user and
 * keep the last value set until someone overwrites them.
 */
package com.prirara.msg.imservice.event;

public enum LoginEvent {

    NONE,
    LOGINING,
    LOGIN_BEGIN,
    LOGIN_VIA_TOKEN_BEGIN, // 使用默认Token 登录
    LOCAL_TOKEN_LOGIN_SUCCESS,
    LOGIN_OK, // 登录成功

    LOGIN_INNER_FAILED, // 登录内部错误
    LOGIN_AUTH_FAILED, // 登录鉴权失败

    LOG_OUT_BEGIN,
    LOG_OUT_COMPLETE_INTERNAL,
    LOG_OUT_COMPLETE,
    LOGIN_PROGRESS_FAILED, // 登录过程中断了

    LOGIN_TOKEN_INVALID, // 初始化的token 无效的。请到登录页面进行一次正常的登录
    LOGIN_TOKEN_EXPIRED, // Token Expired
    SHARE_KEY_INVALID, // 协商秘钥失败

    LOCAL_LOGIN_SUCCESS, // 本地用户资料加载成功
    LOCAL_LOGIN_MSG_SERVICE, // 请求消息服务器

    LOGIN_CHECK_SERVICE_STATUS, // 检测消息服务状态
    SERVICE_STATUS_OK, // 消息服务正常OK
    RELOGIN_OK,

    KICKED_OUT, // 被踢
    KICKED_OUT_BLOCK,
    KICKED_OUT_RESET,

    LOGIN_SUCCESS,
    FILE_KEY_ERROR,

    REMOTE_LOGIN_PROCESS_BEGIN,
    REMOTE_LOGIN_PROCESS_ING,
    REMOTE_LOGIN_PROCESS_SUCCESS,
    REMOTE_LOGIN_PROCESS_SERVER_DISCONNECT;

    /**
     * Stays null until setExtraMessage runs, and then persists across later uses of the same
     * constant.
     */
    private String extraMessage;
    private String resString;

    public String getResString() {
        return resString;
    }

    public void setResString(String resString) {
        this.resString = resString;
    }

    /**
     * Defaults to 0 until set. The same value is seen by every reader of that constant.
     */
    private long lastLoginTime;

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }


    public String getExtraMessage() {
        return extraMessage;
    }

    /**
     * Returns the same constant so that it can be tagged and passed on in a single expression.
     */
    public LoginEvent setExtraMessage(String extraMessage){
        this.extraMessage = extraMessage;
        return this;
    }
}
