package com.prirara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives clock and timezone changes for HeartbeatManager.
 */
class TimeChangeReceiver extends BroadcastReceiver {
    final HeartbeatManager manager;

    TimeChangeReceiver(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.onTimeChanged();
    }
}
