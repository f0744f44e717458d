/*
 * Wraps a remote ICoreService in a lazily created singleton that binds to it through a
 * CoreServiceConnection built with this proxy. The static setCoreService is the only shown way the
 * coreService field is set. Each call goes through isServiceConnected. When the field is null,
 * that check asks for a bind and the call returns a default such as -1, 0, false or null instead
 * of waiting. Most methods swallow RemoteException, print its stack trace and return the default.
 * login and sendPackage let it propagate.
 */
package com.prirara.msg.boot.remote;

import android.os.IBinder;
import android.os.RemoteException;

import com.prirara.BootLog;
import com.prirara.ContextManager;
import com.prirara.CoreServiceConnection;
import com.prirara.ISoPackageCallback;
import com.prirara.ServiceConnector;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

public class CoreServiceProxy extends ContextManager implements ICoreService {
    /**
     * Volatile so the double-checked locking in instance() never lets another thread see a partly
     * built proxy.
     */
    private static volatile CoreServiceProxy sInstance = null;
    private static final String TAG = CoreServiceProxy.class.getSimpleName();

    private ICoreService coreService;

    /**
     * Created once per proxy and holding a reference to it, so bind and unbind always go through
     * the same connector.
     */
    private ServiceConnector connector = new CoreServiceConnection(CoreServiceProxy.this);

    /**
     * Static and taking the proxy explicitly; it returns the same service it stored. Storing null
     * makes the next proxy call request a new bind.
     */
    public static ICoreService setCoreService(CoreServiceProxy proxy, ICoreService coreService) {
        proxy.coreService = coreService;
        return coreService;
    }

    public static String getTag() {
        return TAG;
    }

    public ICoreService getCoreService() {
        return this.coreService;
    }

    /**
     * Not a passive check. When unbound, it prints an IllegalStateException that is never thrown,
     * calls bindService, and still returns false. Every call made while unbound therefore triggers
     * another bind request.
     */
    public boolean isServiceConnected() {
        boolean isServiceConnected = false;
        if (coreService != null) {
            isServiceConnected = true;
        } else {
            new IllegalStateException("Service not bound").printStackTrace();
            bindService();
        }
        return isServiceConnected;
    }

    private CoreServiceProxy() {}

    /**
     * The unsynchronized read is the fast path. The second check inside the lock stops two threads
     * that both saw null from creating two proxies.
     */
    public static CoreServiceProxy instance() {
        if (sInstance == null) {
            synchronized (CoreServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new CoreServiceProxy();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onStart() {}

    @Override
    public void reset() {
        this.unbindService();
    }

    public boolean bindService() {
        BootLog.w(TAG,"bindService");
        // Uses the application context taken from the inherited context field, so that field must
        // be set before binding.
        return connector.bindCoreService(context.getApplicationContext());
    }

    public void unbindService() {
        BootLog.w(TAG, "unbindService");
        connector.unbindCoreService(context.getApplicationContext());
    }

    /**
     * Returns -1 when unbound or when the remote call fails.
     */
    public int getPid() {
        int pid = -1;
        if (isServiceConnected()) {
            try {
                pid = coreService.getPid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pid;
    }

    public void registerCallback(ISoPackageCallback cb) {
        if (isServiceConnected()) {
            try {
                coreService.registerCallback(cb);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterCallback(ISoPackageCallback cb) {
        if (isServiceConnected()) {
            try {
                coreService.unregisterCallback(cb);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 0 means unbound or failed, and cannot be told apart from a real id of 0.
     */
    public long getUserId() {
        long userId = 0;
        if (isServiceConnected()) {
            try {
                userId = coreService.getUserId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    public String getUserName() {
        String userName = null;
        if (isServiceConnected()) {
            try {
                userName = coreService.getUserName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return userName;
    }

    /**
     * null when unbound or when the remote call fails; callers must handle null.
     */
    public String getToken() {
        String token = null;
        if (isServiceConnected()) {
            try {
                token = coreService.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    public String getFileKey() {
        String fileKey = null;
        if (isServiceConnected()) {
            try {
                fileKey = coreService.getFileKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        if (isServiceConnected()) {
            try {
                coreService.setFileKey(fileKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same null default as the other getters, so a missing key and a failed call look alike.
     */
    public ShareKey getShareKey() {
        ShareKey shareKey = null;
        if (isServiceConnected()) {
            try {
                shareKey = coreService.getShareKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return shareKey;
    }

    public String getServerInfoJsonFormat() {
        String serverInfoJsonFormat = null;
        if (isServiceConnected()) {
            try {
                serverInfoJsonFormat = coreService.getServerInfoJsonFormat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return serverInfoJsonFormat;
    }

    /**
     * 0 when the time is unavailable, for example before the first successful bind.
     */
    public long getServerTime() {
        long serverTime = 0;
        if (isServiceConnected()) {
            try {
                serverTime = coreService.getServerTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return serverTime;
    }

    /**
     * Unlike most methods here, remote failures propagate to the caller. When unbound, the login
     * is skipped without error apart from the bind request.
     */
    public void login(String userName, long userId, String unLoginId, String token) throws RemoteException {
        if (isServiceConnected()) {
            coreService.login(userName, userId, unLoginId, token);
        }
    }

    /**
     * false also when unbound, so false does not prove the user is logged out.
     */
    public boolean isLogined() {
        boolean isLogined = false;
        if (isServiceConnected()) {
            try {
                isLogined = coreService.isLogined();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isLogined;
    }

    public void logout() {
        if (isServiceConnected()) {
            try {
                coreService.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void kickOut() {
        if (isServiceConnected()) {
            try {
                coreService.kickOut();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cleanLoginInfo() {
        if (isServiceConnected()) {
            try {
                coreService.cleanLoginInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Propagates RemoteException like login. A package sent while unbound is dropped without any
     * signal.
     */
    public void sendPackage(SoPackage sp) throws RemoteException {
        if (isServiceConnected()) {
            coreService.sendPackage(sp);
        }
    }

    public void checkHeartbeat() {
        if (isServiceConnected()) {
            try {
                coreService.checkHeartbeat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * null when unbound or when the remote call fails.
     */
    public SoPackage pollPackage() {
        SoPackage sp = null;
        if (isServiceConnected()) {
            try {
                sp = coreService.pollPackage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sp;
    }

    /**
     * Returns null, not an empty list, when unbound or when the call fails.
     */
    public List<SoPackage> pollAllPackages() {
        List<SoPackage> sps = null;
        if (isServiceConnected()) {
            try {
                sps = coreService.pollAllPackages();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sps;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
