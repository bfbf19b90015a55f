// Stand-in for another app's AIDL interface IAuthAidlInterface (its .aidl is not here), written as the AIDL tool
// would generate it: Stub and Proxy over a Binder. Nothing on this host binds or answers it, so callers get no
// service and the device stays unauthorised.
package com.zqsy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthAidlInterface extends IInterface {

    String getDeviceAuthInfo() throws RemoteException;

    String getDeviceType() throws RemoteException;

    String getProxyConfig() throws RemoteException;

    abstract class Stub extends Binder implements IAuthAidlInterface {

        private static final String DESCRIPTOR = "com.zqsy.IAuthAidlInterface";
        static final int TRANSACTION_getDeviceAuthInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getDeviceType = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProxyConfig = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthAidlInterface) {
                return (IAuthAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getDeviceAuthInfo || code > TRANSACTION_getProxyConfig) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = code == TRANSACTION_getDeviceAuthInfo ? getDeviceAuthInfo()
                    : code == TRANSACTION_getDeviceType ? getDeviceType() : getProxyConfig();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements IAuthAidlInterface {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private String call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceAuthInfo() throws RemoteException {
                return call(TRANSACTION_getDeviceAuthInfo);
            }

            @Override
            public String getDeviceType() throws RemoteException {
                return call(TRANSACTION_getDeviceType);
            }

            @Override
            public String getProxyConfig() throws RemoteException {
                return call(TRANSACTION_getProxyConfig);
            }
        }
    }
}
