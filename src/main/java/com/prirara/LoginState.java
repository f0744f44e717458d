package com.prirara;

public enum LoginState {

    // 初始
    NONE,
    // 登录开始
    LOGIN_BEGIN,
    // 自动重登录
    AUTO_LOGIN_BEGIN,
    // 登录进行中
    LOGIN_ING,
    // 正在请求地址服务器
    REQUESTING_SERVER_ADDRESS,
    // 请求地址服务器失败
    REQUEST_MSG_SERVER_ADDRESS_FAILED,
    // 请求消息服务器地址成功
    REQUEST_MSG_SERVER_ADDRESS_SUCCESS,
    // 登录成功
    LOGIN_SUCCESS,
    // 登录失败
    LOGIN_INTERNAL_FAILED,
    LOGIN_EXTERNAL_FAILED,
    // 无效token
    LOGIN_TOKEN_INVALID,
    // token过期
    LOGIN_TOKEN_EXPIRED,
    // 登出
    LOGIN_OUT;

    /**
     * Enum constants are shared singletons, so a message or timestamp set on a constant is seen by
     * every holder of it, and the last write wins.
     */
    private String message = null;
    private long timestamp;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
