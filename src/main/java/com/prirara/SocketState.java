package com.prirara;

/**
 * ReconnectManager.isReconnecting counts CONNECTING_SERVER as an attempt already in progress.
 */
public enum SocketState {
    // 无状态
    NONE,
    // 正在连接服务器
    CONNECTING_SERVER,
    // 连接服务成功
    CONNECT_SERVER_SUCCESS,
    // 连接服务失败
    CONNECT_SERVER_FAILED,
    // 服务器连接已断开
    SERVER_DISCONNECTED,
    // 正在重新链接
    RECONNECTING_SERVER;
}
