/*
 * Binder interface with two one-way notifications, onPackageAdded and onPackageRemoved, neither of
 * which carries arguments. asInterface uses a local object when the binder provides one for this
 * descriptor and otherwise wraps it in Proxy. Proxy writes the interface token and sends code 1 or
 * 2 with FLAG_ONEWAY. Stub.onTransact checks the token and calls the matching method, and unknown
 * codes fall back to Binder's default handling.
 */
package com.prirara;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISoPackageCallback extends IInterface {
    public static abstract class Stub extends Binder implements ISoPackageCallback {
        static class Proxy implements ISoPackageCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPackageAdded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prirara.msg.boot.ISoPackageCallback");
                    // FLAG_ONEWAY returns without waiting for the remote side, which is why no
                    // reply parcel is passed.
                    mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPackageRemoved() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prirara.msg.boot.ISoPackageCallback");
                    mRemote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public static ISoPackageCallback asInterface(IBinder obj) {
            // A null binder yields null, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.prirara.msg.boot.ISoPackageCallback");
            if (((iin != null) && (iin instanceof ISoPackageCallback))) {
                return ((ISoPackageCallback) iin);
            }
            return new ISoPackageCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query by writing the descriptor into the reply.
                    reply.writeString("com.prirara.msg.boot.ISoPackageCallback");
                    return true;
                }
                case 1: {
                    // Rejects the call if the token differs from the descriptor that Proxy writes.
                    data.enforceInterface("com.prirara.msg.boot.ISoPackageCallback");
                    this.onPackageAdded();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.prirara.msg.boot.ISoPackageCallback");
                    this.onPackageRemoved();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    public void onPackageAdded() throws RemoteException;

    public void onPackageRemoved() throws RemoteException;
}
