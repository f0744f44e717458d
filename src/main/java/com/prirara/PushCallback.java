/*
 * Single callback run when a push ack is received; DefaultPushAckSender answers it by calling
 * sendPush.
 */
package com.prirara;

public interface PushCallback {
    void onAckReceived();
}
