/*
 * Turns message code 2001, which CoreManager.reconnectDelayed posts after one second, into a call
 * to reconnectToServer; other codes are ignored.
 */
package com.prirara;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final CoreManager manager;

    MainHandler(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2001:
                manager.reconnectToServer();
                break;

            default:
                break;
        }
    }
}
