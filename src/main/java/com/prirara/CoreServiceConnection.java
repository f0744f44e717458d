/*
 * Hands the bound core service to a CoreServiceProxy. On connect it passes the proxy and the
 * service interface to CoreServiceProxy.setCoreService and then logs. On disconnect it logs first
 * and then clears the proxy's service by passing null.
 */
package com.prirara;

import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.remote.CoreServiceProxy;

public class CoreServiceConnection extends ServiceConnector {

    final CoreServiceProxy coreServiceProxy;

    public CoreServiceConnection(CoreServiceProxy coreServiceProxy) {
        this.coreServiceProxy = coreServiceProxy;
    }

    @Override
    public void onServiceConnected(ICoreService coreService) {
        CoreServiceProxy.setCoreService(coreServiceProxy, coreService);
        BootLog.w(CoreServiceProxy.getTag(), "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected() {
        BootLog.w(CoreServiceProxy.getTag(), "onServiceDisconnected");
        CoreServiceProxy.setCoreService(coreServiceProxy, null);
    }
}
