package com.prirara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating heartbeat alarm and sends a heartbeat.
 */
class HeartbeatReceiver extends BroadcastReceiver {
    final HeartbeatManager manager;

    HeartbeatReceiver(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.sendHeartBeatPacket();
    }
}
