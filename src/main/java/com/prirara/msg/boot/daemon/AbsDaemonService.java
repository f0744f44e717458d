package com.prirara.msg.boot.daemon;

import android.app.Service;

/**
 * Base of the long-running core service. The shell daemon that kept the process alive is not
 * rebuilt; the system restarts the sticky service.
 */
public abstract class AbsDaemonService extends Service {

    private static final String TAG = AbsDaemonService.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }
}
