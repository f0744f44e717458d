/*
 * Handles the server's reply to a heartbeat. It parses the HeartBeat message, records the server
 * time and the local receive time on the HeartbeatManager, and passes both to the login
 * notification. A timeout or a failure reports the server as disconnected through CoreManager.
 */
package com.prirara;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.boot.login.notification.LoginNotificationManager;
import com.prirara.msg.protobuf.Event;

import java.io.IOException;

class HeartbeatCallback extends TimedCallback {
    final HeartbeatManager client;

    HeartbeatCallback(HeartbeatManager client, long timeOut) {
        super(timeOut);
        this.client = client;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // The cast assumes a CodedInputStream. A parse IOException is only printed, and the
            // previously recorded times stay in place.
            Event.HeartBeat heartBeat = Event.HeartBeat.parseFrom((CodedInputStream) response);
            client.lastHeartbeatTime = heartBeat.getCurrTime();
            client.lastTimeCheck = System.currentTimeMillis();
            BootLog.w(HeartbeatManager.TAG, "Heartbeat received, mServerTime: " + client.lastHeartbeatTime + ", mLocalTime: " + client.lastTimeCheck);
            // Both times must be positive before notifying, so a HeartBeat whose curr time is left
            // at the protobuf default of 0 sends no notification.
            if (client.lastHeartbeatTime > 0 && client.lastTimeCheck > 0) {
                LoginNotificationManager.sendStatusWithTimes(client.context,
                        client.lastHeartbeatTime, client.lastTimeCheck);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        CoreManager.getInstance().onServerDisconnected();
    }

    @Override
    public void onFailed() {
        CoreManager.getInstance().onServerDisconnected();
    }
}
