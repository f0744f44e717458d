/*
 * Binds a RemoteCallbackList to a CoreManager and sends each dead-callback notice through
 * handleCallbackDied, which casts it to ISoPackageCallback and defers to the base behavior.
 */
package com.prirara;

import android.os.IInterface;
import android.os.RemoteCallbackList;

class CallbackList extends RemoteCallbackList {
    final CoreManager manager;

    CallbackList(CoreManager coreManager) {
        manager = coreManager;
    }

    @Override
    public void onCallbackDied(IInterface iinterface) {
        handleCallbackDied((ISoPackageCallback) iinterface);
    }

    public void handleCallbackDied(ISoPackageCallback callback) {
        super.onCallbackDied(callback);
    }
}
