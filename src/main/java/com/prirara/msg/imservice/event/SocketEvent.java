/*
 * Stages of requesting message-server addresses and connecting to the server, plus disconnection,
 * with a reason string attached to each constant.
 */
package com.prirara.msg.imservice.event;

public enum SocketEvent {

    NONE,
    REQING_MSG_SERVER_ADDRS,
    REQ_MSG_SERVER_ADDRS_FAILED,
    REQ_MSG_SERVER_ADDRS_SUCCESS,

    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,

    MSG_SERVER_DISCONNECTED;

    /**
     * Shared by every user of the constant. It keeps the last value set until it is replaced.
     */
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
