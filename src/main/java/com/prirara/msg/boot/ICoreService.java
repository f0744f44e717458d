/*
 * Defines the binder contract between the core service and its clients and implements both ends of
 * it in the standard AIDL layout. Stub is the service-side base class: it registers itself under
 * DESCRIPTOR, and onTransact reads each call's arguments from the incoming Parcel, runs the
 * matching method and writes the result back. Proxy is the client side: each method writes the
 * interface token and arguments, transacts with the same numeric code and reads the reply.
 * asInterface chooses between the local Stub and a new Proxy, and the write and read sequences on
 * the two sides must stay exactly in step.
 */
package com.prirara.msg.boot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.prirara.ISoPackageCallback;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

/**
 * 指令行为处理接口
 */
public interface ICoreService extends IInterface {

    /**
     * Answered with a blocking two-way call whose reply carries a single int after the exception
     * header.
     */
    int getPid() throws RemoteException;

    /**
     * The Proxy sends the callback as a strong binder, so the service side receives an object it
     * can call back across processes.
     */
    void registerCallback(ISoPackageCallback callback) throws RemoteException;

    void unregisterCallback(ISoPackageCallback callback) throws RemoteException;

    long getUserId() throws RemoteException;

    String getUserName() throws RemoteException;

    String getToken() throws RemoteException;

    String getFileKey() throws RemoteException;

    /**
     * The Proxy sends this one-way, so a remote caller returns at once and never receives an
     * exception raised on the service side.
     */
    void setFileKey(String serverKey) throws RemoteException;

    /**
     * May be null; on the wire a null result is a single 0 marker with no object after it.
     */
    ShareKey getShareKey() throws RemoteException;

    String getServerInfoJsonFormat() throws RemoteException;

    long getServerTime() throws RemoteException;

    /**
     * One-way like setFileKey; the arguments travel in the order name, id, token, key, and both
     * sides depend on that order.
     */
    void login(String userName, long userId, String token, String fileKey) throws RemoteException;

    /**
     * Carried across the binder as an int, 1 for true and 0 for false.
     */
    boolean isLogined() throws RemoteException;

    /**
     * logout, kickOut and cleanLoginInfo are each one-way calls with no arguments and no reply.
     */
    void logout() throws RemoteException;

    void kickOut() throws RemoteException;

    void cleanLoginInfo() throws RemoteException;

    /**
     * One-way; a null package is allowed and is marked on the wire by a leading 0 instead of the
     * object.
     */
    void sendPackage(SoPackage soPackage) throws RemoteException;

    void checkHeartbeat() throws RemoteException;

    /**
     * A null result travels as a lone 0 marker and is rebuilt as null by the Proxy.
     */
    SoPackage pollPackage() throws RemoteException;

    /**
     * Travels as a typed list: a size followed by each element with its own presence marker.
     */
    List<SoPackage> pollAllPackages() throws RemoteException;

    static abstract class Stub extends Binder implements ICoreService {

        /**
         * Interface token written first by every Proxy call and checked by enforceInterface in
         * onTransact; it is also the answer to INTERFACE_TRANSACTION. If the two sides disagree on
         * it, every call fails the check.
         */
        private static final String DESCRIPTOR = "com.prirara.msg.boot.ICoreService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so getPid is FIRST_CALL_TRANSACTION + 0
         * and pollAllPackages is + 19. Client and service must both be built from this same table,
         * because reordering it changes which method a number selects.
         */
        static final int TRANSACTION_getPid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getUserName = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getFileKey = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setFileKey = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getShareKey = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getServerInfoJsonFormat = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getServerTime = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isLogined = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_kickOut = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_cleanLoginInfo = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_sendPackage = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_checkHeartbeat = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_pollPackage = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_pollAllPackages = (IBinder.FIRST_CALL_TRANSACTION + 19);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.prirara.msg.boot.ICoreService interface,
         * generating a proxy if needed.
         */
        public static ICoreService asInterface(IBinder binder) {
            // A null binder, for example from a failed bind, yields null rather than a Proxy
            // around nothing.
            if (binder == null) {
                return null;
            }
            // In the same process the binder is this Stub itself and is returned directly, so
            // calls skip parceling; in another process queryLocalInterface gives null and calls go
            // through a new Proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICoreService) {
                return (ICoreService) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // On the service side the Stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // System query for the descriptor; it is answered without enforceInterface because
                // no token precedes it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPid: {
                    // Every method case first checks the token the Proxy wrote; a mismatch throws
                    // before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    int pid = getPid();
                    // writeNoException must come before the result because the Proxy calls
                    // readException first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the strong binder the Proxy wrote and wraps it through
                    // ISoPackageCallback.Stub.asInterface before registering it.
                    registerCallback(ISoPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(ISoPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    long userId = getUserId();
                    reply.writeNoException();
                    reply.writeLong(userId);
                    return true;
                }
                case TRANSACTION_getUserName: {
                    data.enforceInterface(DESCRIPTOR);
                    String username = getUserName();
                    reply.writeNoException();
                    reply.writeString(username);
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = getToken();
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                }
                case TRANSACTION_getFileKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String serverKey = getFileKey();
                    reply.writeNoException();
                    reply.writeString(serverKey);
                    return true;
                }
                case TRANSACTION_setFileKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way call: the Proxy passes no reply Parcel, so this case writes nothing
                    // back, not even writeNoException.
                    String serverKey = data.readString();
                    setFileKey(serverKey);
                    return true;
                }
                case TRANSACTION_getShareKey: {
                    data.enforceInterface(DESCRIPTOR);
                    ShareKey shareKey = getShareKey();
                    reply.writeNoException();
                    // Nullable-result encoding: an int 1 followed by the object, or an int 0
                    // alone; Proxy.getShareKey reads the same marker before it builds a ShareKey.
                    if (shareKey != null) {
                        reply.writeInt(1);
                        shareKey.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getServerInfoJsonFormat: {
                    data.enforceInterface(DESCRIPTOR);
                    String base64 = getServerInfoJsonFormat();
                    reply.writeNoException();
                    // Written as a plain string; the Proxy reads it back with readString.
                    reply.writeString(base64);
                    return true;
                }
                case TRANSACTION_getServerTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long time = getServerTime();
                    reply.writeNoException();
                    reply.writeLong(time);
                    return true;
                }
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order Proxy.login writes them (string,
                    // long, string, string), because a Parcel has no field names and a swap would
                    // misread every later value.
                    String userName = data.readString();
                    long userId = data.readLong();
                    String token = data.readString();
                    String fileKey = data.readString();
                    login(userName, userId, token, fileKey);
                    return true;
                }
                case TRANSACTION_isLogined: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean logined = isLogined();
                    reply.writeNoException();
                    // The boolean travels as an int; the Proxy treats any nonzero value as true.
                    reply.writeInt(logined ? 1 : 0);
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    logout();
                    return true;
                }
                case TRANSACTION_kickOut: {
                    data.enforceInterface(DESCRIPTOR);
                    kickOut();
                    return true;
                }
                case TRANSACTION_cleanLoginInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    cleanLoginInfo();
                    return true;
                }
                case TRANSACTION_sendPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    SoPackage soPackage;
                    // The leading int is the presence marker written by Proxy.sendPackage: nonzero
                    // means a SoPackage follows, 0 means the method is called with null.
                    if ((0 != data.readInt())) {
                        soPackage = SoPackage.CREATOR.createFromParcel(data);
                    } else {
                        soPackage = null;
                    }
                    sendPackage(soPackage);
                    return true;
                }
                case TRANSACTION_checkHeartbeat: {
                    data.enforceInterface(DESCRIPTOR);
                    checkHeartbeat();
                    return true;
                }
                case TRANSACTION_pollPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    SoPackage result = this.pollPackage();
                    reply.writeNoException();
                    // Same marker scheme as getShareKey: 1 and the package, or 0 when the result
                    // is null.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_pollAllPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    List<SoPackage> result = this.pollAllPackages();
                    reply.writeNoException();
                    // writeTypedList writes the size and then each element with its own marker; a
                    // null list is written as size -1, which createTypedArrayList on the Proxy
                    // side turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which is what lets system
            // transactions such as dump and ping still work.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. Two-way calls
         * block in transact until the reply arrives, while the one-way calls return without
         * waiting.
         */
        static class Proxy implements ICoreService {

            /**
             * Remote binder that every call transacts on and that asBinder hands back.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getPid() throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPid, _data, _reply, 0);
                    // readException rethrows any exception the service side reported, so the
                    // result is only read after a normal reply.
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    // Both parcels are recycled in finally so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public void registerCallback(ISoPackageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than skipped, so the
                    // argument slot is always present.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getUserId() throws RemoteException {
                long result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public String getUserName() throws RemoteException {
                String result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserName, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public String getToken() throws RemoteException {
                String result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getToken, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public String getFileKey() throws RemoteException {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFileKey, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setFileKey(String serverKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serverKey);
                    // FLAG_ONEWAY with a null reply: the caller does not wait, gets no result and
                    // sees no service-side exception, so only the data parcel needs recycling.
                    remote.transact(TRANSACTION_setFileKey, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public ShareKey getShareKey() throws RemoteException {
                ShareKey result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getShareKey, data, reply, 0);
                    reply.readException();
                    // Mirrors the marker written in onTransact: 0 means the service returned null
                    // and no ShareKey bytes follow.
                    if ((0 != reply.readInt())) {
                        result = ShareKey.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getServerInfoJsonFormat() throws RemoteException {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerInfoJsonFormat, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public long getServerTime() throws RemoteException {
                long result = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerTime, data, reply, 0);
                    reply.readException();
                    result = reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void login(String userName, long userId, String token, String serverKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Writes name, id, token and key in the order onTransact reads them; the last
                    // parameter lands in the fileKey slot on the service side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userName);
                    data.writeLong(userId);
                    data.writeString(token);
                    data.writeString(serverKey);
                    // One-way, so login returns before the service has even started handling it.
                    remote.transact(TRANSACTION_login, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isLogined() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isLogined, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1/0 written by onTransact.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void logout() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_logout, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void kickOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_kickOut, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void cleanLoginInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_cleanLoginInfo, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendPackage(SoPackage soPackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (soPackage != null) {
                        data.writeInt(1);
                        // Flags are 0 here, not PARCELABLE_WRITE_RETURN_VALUE, because the package
                        // is an argument, not a return value.
                        soPackage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendPackage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void checkHeartbeat() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_checkHeartbeat, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public SoPackage pollPackage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SoPackage _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pollPackage, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service returned null and nothing else is in the reply.
                    if (0 != _reply.readInt()) {
                        _result = SoPackage.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<SoPackage> pollAllPackages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<SoPackage> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pollAllPackages, _data, _reply, 0);
                    _reply.readException();
                    // Reads the size and the per-element markers written by writeTypedList; size
                    // -1 gives null.
                    _result = _reply.createTypedArrayList(SoPackage.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
