/*
 * Binder interface with three calls: register a listener callback, stop, and set four string
 * parameters. Stub is the service-side base: onTransact checks the interface token, reads the
 * arguments for each transaction code and calls the implementation. Proxy is the client side: each
 * method writes the token and arguments into a Parcel, blocks on transact and rethrows any
 * exception the service reported. asInterface returns the local object when caller and service
 * share a process, and a Proxy otherwise.
 */
package com.mitenia.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BaiduTtsService extends IInterface {
    void setBaiduTtsListener(BaiduTtsListenerCallback listener) throws android.os.RemoteException;
    void stop() throws android.os.RemoteException;
    void setParam(String speaker, String volume, String speed, String pitch) throws android.os.RemoteException;
    public static abstract class Stub extends Binder implements BaiduTtsService {
        /**
         * Both ends must use the same descriptor: Proxy writes it as the interface token and
         * onTransact enforces it.
         */
        private static final String DESCRIPTOR = "com.mitenia.services.BaiduTtsService";

        /**
         * These codes are part of the wire contract, so client and service must agree on each
         * value.
         */
        static final int TRANSACTION_setBaiduTtsListener = 1;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_setParam = 3;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static BaiduTtsService asInterface(IBinder obj) {
            // A null binder gives null; a local match skips marshalling entirely.
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof BaiduTtsService) return (BaiduTtsService) iface;
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the descriptor.
                case INTERFACE_TRANSACTION: { reply.writeString(DESCRIPTOR); return true; }
                case TRANSACTION_setBaiduTtsListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Wraps the received binder through the callback's Stub, so the service can
                    // call the listener across processes.
                    setBaiduTtsListener(BaiduTtsListenerCallback.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException marks success; the readException call in Proxy reads this
                    // header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: { data.enforceInterface(DESCRIPTOR); stop(); reply.writeNoException(); return true; }
                case TRANSACTION_setParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy writes them: speaker, volume, speed,
                    // pitch.
                    setParam(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's default handling.
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        @Override public IBinder asBinder() { return this; }

        private static class Proxy implements BaiduTtsService {
            private IBinder mRemote;
            Proxy(IBinder remote) { mRemote = remote; }
            @Override public IBinder asBinder() { return mRemote; }
            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void setBaiduTtsListener(BaiduTtsListenerCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call synchronous: the calling thread blocks until the
                    // service replies.
                    mRemote.transact(Stub.TRANSACTION_setBaiduTtsListener, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setParam(String speaker, String volume, String speed, String pitch) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the read order in onTransact.
                    data.writeString(speaker);
                    data.writeString(volume);
                    data.writeString(speed);
                    data.writeString(pitch);
                    mRemote.transact(Stub.TRANSACTION_setParam, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
