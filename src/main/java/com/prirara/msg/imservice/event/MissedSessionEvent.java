/*
 * Reports the outcomes of loading, updating and resetting a missed-session list.
 */
package com.prirara.msg.imservice.event;

/**
 * @Description: 未接电话的推送，和更新未接电话
 */
public enum  MissedSessionEvent {
    MISSED_SESSION_LIST_SUCCESS,
    MISSED_SESSION_LIST_FAILURE,
    MISSED_SESSION_LIST_UPDATE,
    MISSED_SESSION_LIST_RESET;

    /**
     * Shared by every user of the constant. A reason stays until the next setReason call.
     */
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
