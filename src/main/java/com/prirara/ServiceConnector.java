/*
 * Binds to CoreService and hands connection events to subclasses; the binding itself goes through
 * a ServiceConnectionAdapter created with this object.
 */
package com.prirara;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.ICoreService;

/**
 * 连接远程服务的工具类.
 */
public abstract class ServiceConnector {

    /**
     * 服务的代理对象.
     */
    ICoreService coreService;

    /**
     * 服务的连接对象.
     */
    private ServiceConnection serviceConnection = new ServiceConnectionAdapter(this);

    public boolean bindCoreService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CoreService.class);
        // BIND_AUTO_CREATE starts the service if needed; a false result means the bind could not
        // be made.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解除连接.
     */
    public void unbindCoreService(Context context) {
        // Must receive the same connection object that bindCoreService passed.
        context.unbindService(serviceConnection);
    }

    public abstract void onServiceConnected(ICoreService coreService);

    public abstract void onServiceDisconnected();
}
