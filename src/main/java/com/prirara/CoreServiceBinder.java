/*
 * Exposes the core service's session and messaging operations over Binder: each ICoreService call
 * received by this stub is forwarded unchanged to the object returned by CoreService.getManager
 * for the wrapped service, and its result is returned as is. No state is kept here apart from the
 * service reference, so login status, keys, callbacks and queued packages all live in that
 * manager. Calls from other processes arrive on Binder thread-pool threads, so the manager may be
 * entered by several callers at once.
 */
package com.prirara;

import android.os.IBinder;
import android.os.RemoteException;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

public class CoreServiceBinder extends ICoreService.Stub {
    /**
     * Set once in the constructor. Every method passes it to CoreService.getManager rather than
     * caching the manager, so each call uses whatever manager that lookup returns at the time.
     */
    final CoreService service;

    public CoreServiceBinder(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public int getPid() throws RemoteException {
        return CoreService.getManager(service).getPid();
    }

    @Override
    public void registerCallback(ISoPackageCallback callback) throws RemoteException {
        CoreService.getManager(service).registerCallback(callback);
    }

    @Override
    public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
        CoreService.getManager(service).unregisterCallback(callback);
    }

    @Override
    public long getUserId() throws RemoteException {
        return CoreService.getManager(service).getUserId();
    }

    @Override
    public String getUserName() throws RemoteException {
        return CoreService.getManager(service).getUserName();
    }

    @Override
    public String getToken() throws RemoteException {
        return CoreService.getManager(service).getToken();
    }

    @Override
    public String getFileKey() throws RemoteException {
        return CoreService.getManager(service).getFileKey();
    }

    @Override
    public void setFileKey(String fileKey) throws RemoteException {
        CoreService.getManager(service).setFileKey(fileKey);
    }

    @Override
    public ShareKey getShareKey() throws RemoteException {
        return CoreService.getManager(service).getShareKey();
    }

    @Override
    public String getServerInfoJsonFormat() throws RemoteException {
        return CoreService.getManager(service).getServerInfoJsonFormat();
    }

    @Override
    public long getServerTime() throws RemoteException {
        return CoreService.getManager(service).getServerTime();
    }

    @Override
    public void login(String serverInfo, long userId, String userName, String fileKey) throws RemoteException {
        // The four login arguments are forwarded in the same order, and nothing is checked or
        // converted here, so any validation is up to the manager.
        CoreService.getManager(service).login(serverInfo, userId, userName, fileKey);
    }

    @Override
    public boolean isLogined() throws RemoteException {
        return CoreService.getManager(service).isLogined();
    }

    @Override
    public void logout() throws RemoteException {
        CoreService.getManager(service).logout();
    }

    @Override
    public void kickOut() throws RemoteException {
        CoreService.getManager(service).kickOut();
    }

    @Override
    public void cleanLoginInfo() throws RemoteException {
        CoreService.getManager(service).cleanLoginInfo();
    }

    @Override
    public void sendPackage(SoPackage pkg) throws RemoteException {
        CoreService.getManager(service).sendPackage(pkg);
    }

    @Override
    public void checkHeartbeat() throws RemoteException {
        CoreService.getManager(service).checkHeartbeat();
    }

    @Override
    public SoPackage pollPackage() throws RemoteException {
        return CoreService.getManager(service).pollPackage();
    }
    
    @Override
    public List<SoPackage> pollAllPackages() throws RemoteException {
        return CoreService.getManager(service).pollAllPackages();
    }

    @Override
    public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
        // Defers to Binder's own linkToDeath. For a stub living in this process, the platform
        // implementation registers nothing, since a local binder cannot die apart from its
        // process.
        super.linkToDeath(recipient, flags);
    }

}
