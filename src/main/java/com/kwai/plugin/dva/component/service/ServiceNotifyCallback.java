/*
 * Defines a callback contract that declares no calls of its own. Its binder is what
 * ServiceConnectContract.registerCallback and unRegisterCallback carry across processes.
 * Stub.asInterface turns a received binder back into the local object or a Proxy, and
 * Stub.onTransact answers only the descriptor query.
 */
package com.kwai.plugin.dva.component.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceNotifyCallback extends IInterface {

    /**
     * Serving-side base. Because the interface declares no methods, onTransact handles only
     * INTERFACE_TRANSACTION and passes every other code to Binder.
     */
    public static abstract class Stub extends Binder implements ServiceNotifyCallback {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves a binder the same way as ServiceConnectContract.Stub.asInterface: null for
         * null, the local object when queryLocalInterface finds one under DESCRIPTOR, and
         * otherwise a new Proxy.
         */
        public static ServiceNotifyCallback asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iInterface =
                    ibinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ServiceNotifyCallback) {
                return (ServiceNotifyCallback) iInterface;
            }
            return new ServiceNotifyCallback.Stub.Proxy(ibinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.kwai.plugin.dva.component.service.ServiceNotifyCallback";

        /**
         * Follows the same rule as the contract's setDefaultImpl: a second non-null call throws,
         * and null returns false without storing anything.
         */
        public static boolean setDefaultImpl(ServiceNotifyCallback notifyCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (notifyCallback != null) {
                Proxy.sDefaultImpl = notifyCallback;
                return true;
            }
            return false;
        }

        public static ServiceNotifyCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Holds only the remote binder. With no methods to forward, a Proxy serves as a handle
         * whose asBinder returns that binder when it is passed back out.
         */
        public static class Proxy implements ServiceNotifyCallback {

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

            public static ServiceNotifyCallback sDefaultImpl;

        }
    }

    /**
     * Package-private no-op implementation whose asBinder returns null.
     */
    static class Default implements ServiceNotifyCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
