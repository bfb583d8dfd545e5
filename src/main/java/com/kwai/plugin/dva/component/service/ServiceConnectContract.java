/*
 * Defines a Binder contract for binding to and unbinding from a service by integer id with an
 * optional Intent, and for registering and unregistering ServiceNotifyCallback listeners. Callers
 * get an implementation through Stub.asInterface. Inside the same process it returns the local
 * Stub object; otherwise it returns a Proxy that writes the arguments into a Parcel and sends them
 * with a transaction code. On the serving side Stub.onTransact reads the Parcel back in the same
 * order and calls the concrete methods. If the remote reports a code it did not handle, a
 * process-wide default implementation kept in Proxy.sDefaultImpl answers instead, when one is set.
 */
package com.kwai.plugin.dva.component.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceConnectContract extends IInterface {

    IBinder bind(int id, Intent intent) throws RemoteException;

    boolean unbind(int id, Intent intent) throws RemoteException;

    void registerCallback(int id, ServiceNotifyCallback callback) throws RemoteException;

    void unRegisterCallback(int id, ServiceNotifyCallback callback) throws RemoteException;

    /**
     * A concrete subclass serves the contract. The instance is itself the Binder handed to
     * clients, and onTransact dispatches each incoming call to its own bind, unbind and callback
     * methods.
     */
    public static abstract class Stub extends Binder implements ServiceConnectContract {

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so callers in the same process skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when the binder lives in
         * this process. Otherwise it wraps the binder in a new Proxy, created fresh on each call.
         */
        public static ServiceConnectContract asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iInterface =
                    ibinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ServiceConnectContract) {
                return (ServiceConnectContract) iInterface;
            }
            return new Proxy(ibinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays null when the caller wrote a 0 presence flag, so the implementation receives a
            // null Intent.
            Intent intent =null;
            switch (code) {
                // Answers the descriptor query with the same string that callers write as their
                // interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bind: {
                    // Throws SecurityException if the caller's interface token does not match
                    // DESCRIPTOR. The reads that follow must mirror the Proxy's write order: id,
                    // then a presence flag, then the Intent.
                    data.enforceInterface(DESCRIPTOR);
                    final int id = data.readInt();
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    IBinder ibinder = this.bind(id, intent);
                    // The no-exception marker must come before the result, because
                    // Proxy.readException consumes it before reading the binder, which may be
                    // null.
                    reply.writeNoException();
                    reply.writeStrongBinder(ibinder);
                    return true;
                }
                case TRANSACTION_unbind: {
                    data.enforceInterface(DESCRIPTOR);
                    final int id = data.readInt();
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    final boolean _result = this.unbind(id, intent);
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int id = data.readInt();
                    // A null binder becomes a null callback. A binder from another process is
                    // wrapped in a ServiceNotifyCallback Proxy, while one from this process comes
                    // back as the original object.
                    this.registerCallback(id, ServiceNotifyCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int id = data.readInt();
                    this.unRegisterCallback(id, ServiceNotifyCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder.onTransact, which returns false for them. A
            // Proxy that sees false switches to the default implementation if one is set.
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.kwai.plugin.dva.component.service.ServiceConnectContract";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must be identical on both sides;
         * renumbering one side breaks dispatch for peers that still use the old values.
         */
        public static final int TRANSACTION_bind = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_unbind = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static final int TRANSACTION_unRegisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Succeeds only once per process: a second non-null call throws IllegalStateException.
         * Passing null returns false and leaves the slot empty, so a later call can still set it.
         */
        public static boolean setDefaultImpl(ServiceConnectContract sDefaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
            return false;
        }

        public static ServiceConnectContract getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side stub. Each method serializes its arguments, sends them synchronously with
         * flags 0 and decodes the reply.
         */
        public static class Proxy implements ServiceConnectContract {

            /**
             * Every call is sent through this binder. asBinder returns it, so passing this Proxy
             * back across Binder sends the original remote object rather than a new one.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder bind(int id, Intent intent) throws RemoteException {
                // Both parcels come from the shared pool. The finally block recycles them on every
                // exit, including when the call is handed to the default implementation or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder ibinder = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // The 1/0 flag before the Intent tells onTransact whether to read one. For
                    // example, bind(5, null) writes the token, then 5, then 0 and nothing more.
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // false means the remote did not handle TRANSACTION_bind, and then a set
                    // default implementation answers in its place. With none set, the code goes on
                    // to read the reply.
                    boolean _status = mRemote.transact(TRANSACTION_bind, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().bind(id, intent);
                    }
                    // Rethrows any exception the remote wrote into the reply before the binder is
                    // read.
                    reply.readException();
                    ibinder = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ibinder;
            }

            @Override
            public boolean unbind(int id, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean status = true;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_unbind, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().unbind(id, intent);
                    }
                    reply.readException();
                    // Any nonzero int reads as true, matching the 1/0 encoding in onTransact.
                    status = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return status;
            }

            @Override
            public void registerCallback(int id, ServiceNotifyCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // A null callback is sent as a null binder, which asInterface on the serving
                    // side turns back into a null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(id, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterCallback(int id, ServiceNotifyCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_unRegisterCallback, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unRegisterCallback(id, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every Proxy of this contract in the process and set through
             * Stub.setDefaultImpl. While it is null, unhandled transactions get no fallback.
             */
            public static ServiceConnectContract sDefaultImpl;

        }
    }

    /**
     * No-op implementation: bind returns null, unbind returns false, callback registration does
     * nothing, and asBinder returns null, so it has no Binder to send across processes.
     */
    public static class Default implements ServiceConnectContract {
        @Override
        public IBinder bind(int id, Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public boolean unbind(int id, Intent intent) throws RemoteException {
            return false;
        }

        @Override
        public void registerCallback(int id, ServiceNotifyCallback callback) throws RemoteException {

        }

        @Override
        public void unRegisterCallback(int id, ServiceNotifyCallback callback) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
