/*
 * Binder interface with a single call, onSuicide, that takes no arguments and returns nothing
 * beyond a possible remote exception. Stub.asInterface returns a same-process Stub directly, or
 * wraps a remote binder in a Proxy. Proxy.onSuicide sends transaction code 1 carrying only the
 * interface token; the Stub's onTransact checks the token and calls the subclass's onSuicide. This
 * is the callback type that IMultiProcessProcessorInterface.registerSuicideCallback sends across
 * processes.
 */
package com.kwai.android.register;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public interface ISuicideCallback extends IInterface {
    void onSuicide() throws RemoteException;

    /**
     * A subclass implements onSuicide. The constructor attaches this object under DESCRIPTOR, so
     * same-process asInterface skips the Proxy.
     */
    public static abstract class Stub extends Binder implements ISuicideCallback {
        private static final String DESCRIPTOR = "com.kwai.android.register.ISuicideCallback";
        /**
         * Wire code 1; Proxy.onSuicide and onTransact must use the same value.
         */
        public static final int TRANSACTION_onSuicide = 1;

        public Stub() {
            if (PatchProxy.applyVoid(this, Stub.class, "1")) {
                return;
            }
            attachInterface(this, DESCRIPTOR);
        }

        public static ISuicideCallback asInterface(IBinder binder) {
            // A hook result other than the PatchProxyResult.class marker replaces the lookup
            // below.
            Object result = PatchProxy.applyOneRefs(binder, null, Stub.class, "2");
            if (result != PatchProxyResult.class) {
                return (ISuicideCallback) result;
            }
            // A null binder maps to null, so a null callback stays null after crossing processes.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ISuicideCallback)) {
                return new Proxy(binder);
            }
            return (ISuicideCallback) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public static ISuicideCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ISuicideCallback impl) {
            Object result = PatchProxy.applyOneRefs(impl, null, Stub.class, "4");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // Set-once: any call after a successful set throws IllegalStateException, and a null
            // passed before that returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(Stub.class)) {
                Object result = PatchProxy.applyFourRefs(code, parcel, reply, flags, this, Stub.class, "3");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
            }
            if (code != TRANSACTION_onSuicide) {
                // Binder's INTERFACE_TRANSACTION is answered with the descriptor; any other
                // unknown code goes to Binder.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, parcel, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The token check comes first, so a parcel with the wrong token never reaches
            // onSuicide.
            parcel.enforceInterface(DESCRIPTOR);
            onSuicide();
            reply.writeNoException();
            return true;
        }

        /**
         * Client side over a remote binder; onSuicide blocks until the reply arrives, because
         * flags are 0.
         */
        public static class Proxy implements ISuicideCallback {
            public static ISuicideCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder binder) {
                if (PatchProxy.applyVoidOneRefs(binder, this, Proxy.class, "1")) {
                    return;
                }
                this.mRemote = binder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onSuicide() throws RemoteException {
                if (PatchProxy.applyVoid(this, Proxy.class, "2")) {
                    return;
                }
                // Both parcels are recycled in finally, also on the default-implementation return.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If the remote onTransact returns false, the set default implementation runs
                    // instead; with none set, readException still checks the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSuicide, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onSuicide();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }

    /**
     * onSuicide does nothing and asBinder returns null.
     */
    public static class Default implements ISuicideCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onSuicide() throws RemoteException {
        }
    }
}
