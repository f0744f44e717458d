package com.prirara;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers ReconnectManager's debounced messages: 1002 network state changed, 1003 reconnect.
 */
class ConnectivityHander extends Handler {
    final ReconnectManager manager;

    ConnectivityHander(ReconnectManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                manager.onNetworkStateChanged(manager.context);
                break;
            case 1003:
                manager.tryReconnect();
                break;
        }
    }
}
