/*
 * Defines a Binder IPC callback carrying two argument-free notifications, start and finish. Stub
 * is the receiving side: its constructor registers it as the local implementation, asInterface
 * hands back that local object within one process or wraps a remote binder in Proxy, and
 * onTransact turns incoming codes into calls. Proxy packs each call into a Parcel headed by the
 * interface token, sends it, and rethrows any exception the receiver wrote into the reply.
 */
package com.mitenia.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BaiduTtsListenerCallback extends IInterface {
    void onStart() throws android.os.RemoteException;
    void onFinish() throws android.os.RemoteException;
    public static abstract class Stub extends Binder implements BaiduTtsListenerCallback {
        private static final String DESCRIPTOR = "com.mitenia.services.BaiduTtsListenerCallback";

        /**
         * Both sides must agree on these codes: Proxy sends them and onTransact dispatches on
         * them.
         */
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onFinish = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder from the same process yields the Stub itself, so
         * calls skip parceling.
         */
        public static BaiduTtsListenerCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof BaiduTtsListenerCallback) return (BaiduTtsListenerCallback) iface;
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: { reply.writeString(DESCRIPTOR); return true; }
                // enforceInterface rejects parcels whose token differs from DESCRIPTOR, and
                // writeNoException is needed so Proxy's readException finds a clean reply.
                case TRANSACTION_onStart: { data.enforceInterface(DESCRIPTOR); onStart(); reply.writeNoException(); return true; }
                case TRANSACTION_onFinish: { data.enforceInterface(DESCRIPTOR); onFinish(); reply.writeNoException(); return true; }
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        @Override public IBinder asBinder() { return this; }

        private static class Proxy implements BaiduTtsListenerCallback {
            private IBinder mRemote;
            Proxy(IBinder remote) { mRemote = remote; }
            @Override public IBinder asBinder() { return mRemote; }
            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call wait until the receiver has written its reply.
                    mRemote.transact(Stub.TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool, so finally returns both even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
