package com.prirara;

/**
 * ReconnectManager sets NONE on reset and SUCCESS when its receivers register.
 */
public enum ConnectState {

    NONE,
    /**
     * 连接成功
     */
    SUCCESS,
    DISABLE;
}
