/*
 * Bridges Android's ServiceConnection to a ServiceConnector. On connect it stores the core service
 * interface in the connector's field before calling the connector's own callback, so that callback
 * sees the field already set.
 */
package com.prirara;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prirara.msg.boot.ICoreService;

class ServiceConnectionAdapter implements ServiceConnection {

    final ServiceConnector connector;

    ServiceConnectionAdapter(ServiceConnector connector) {
        this.connector = connector;
    }

    /**
     * 服务连接成功回调方法.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // An existing proxy is kept while it wraps the same binder; otherwise it is replaced.
        if (connector.coreService == null || connector.coreService.asBinder() != binder) {
            connector.coreService = ICoreService.Stub.asInterface(binder);
        }
        connector.onServiceConnected(connector.coreService);
    }

    /**
     * 服务连接解除回调方法.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        //设置服务代理为null
        connector.coreService = null;
        // The field is cleared before this callback runs, so the connector never sees a stale
        // service there.
        connector.onServiceDisconnected();
    }
}
