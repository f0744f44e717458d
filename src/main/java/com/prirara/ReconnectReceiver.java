package com.prirara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重连
 */
class ReconnectReceiver extends BroadcastReceiver {

    final ReconnectManager manager;

    ReconnectReceiver(ReconnectManager manager) {
        this.manager = manager;
    }

    /**
     * Forwards only the action string; extras on the intent are not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        manager.onAction(intent.getAction());
    }
}
