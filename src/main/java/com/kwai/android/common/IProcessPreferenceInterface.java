/*
 * Exposes a string-keyed store of boolean, float, int, long and string values, plus removal,
 * across processes through Android Binder. Stub.asInterface returns the local Stub when one is
 * attached in this process, so calls run directly. Otherwise it returns a Proxy that writes each
 * call into a Parcel for the remote Stub, whose onTransact reads the arguments back in the same
 * order and dispatches them. Both sides must share DESCRIPTOR and the transaction codes. Many
 * methods first consult a PatchProxy hook whose non-sentinel result replaces the normal work, and
 * Proxy falls back to a once-set static default when a transaction goes unhandled.
 */
package com.kwai.android.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * The methods declare RemoteException because, through Proxy, each call may cross into another
 * process and fail there or in transit.
 */
public interface IProcessPreferenceInterface extends IInterface {
    boolean getBoolean(String key, boolean defValue) throws RemoteException;

    float getFloat(String key, float defValue) throws RemoteException;

    int getInt(String key, int defValue) throws RemoteException;

    long getLong(String key, long defValue) throws RemoteException;

    String getString(String key, String defValue) throws RemoteException;

    void putBoolean(String key, boolean value) throws RemoteException;

    void putFloat(String key, float value) throws RemoteException;

    void putInt(String key, int value) throws RemoteException;

    void putLong(String key, long value) throws RemoteException;

    void putString(String key, String value) throws RemoteException;

    void remove(String key) throws RemoteException;

    /**
     * Server-side base: a concrete subclass supplies the eleven methods, and Binder delivers
     * incoming calls to onTransact, which unpacks them and invokes those methods on this object.
     */
    public static abstract class Stub extends Binder implements IProcessPreferenceInterface {
        /**
         * Interface token: Proxy writes it at the head of every request, onTransact checks it with
         * enforceInterface and answers it for INTERFACE_TRANSACTION, and asInterface looks up
         * local objects by it, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.kwai.android.common.IProcessPreferenceInterface";
        /**
         * Codes 1 to 11, one per method. Caller and Stub must number them identically, since a
         * mismatch would make onTransact run a different method and misread the Parcel.
         */
        public static final int TRANSACTION_getBoolean = 10;
        public static final int TRANSACTION_getFloat = 9;
        public static final int TRANSACTION_getInt = 7;
        public static final int TRANSACTION_getLong = 8;
        public static final int TRANSACTION_getString = 6;
        public static final int TRANSACTION_putBoolean = 5;
        public static final int TRANSACTION_putFloat = 4;
        public static final int TRANSACTION_putInt = 2;
        public static final int TRANSACTION_putLong = 3;
        public static final int TRANSACTION_putString = 1;
        public static final int TRANSACTION_remove = 11;

        public Stub() {
            // Robust hot-patch hook: a loaded patch may replace this body
            if (!PatchProxy.applyVoid(this, IProcessPreferenceInterface.Stub.class, "1")) {
                // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
                // process finds it and asInterface can skip the Proxy.
                attachInterface(this, DESCRIPTOR);
            }
        }

        /**
         * A null binder yields null. A binder with a matching local interface attached yields that
         * object, so calls stay in-process. Any other binder is wrapped in a new Proxy on each
         * call.
         */
        public static IProcessPreferenceInterface asInterface(IBinder binder) {
            // A patch result other than the sentinel is returned in place of the lookup, whatever
            // it is, null included.
            Object proxyResult = PatchProxy.applyOneRefs(binder, null, IProcessPreferenceInterface.Stub.class, "2");
            if (proxyResult != PatchProxyResult.class) {
                return (IProcessPreferenceInterface) proxyResult;
            }
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being cast; such binders are wrapped in a Proxy instead.
            if (localInterface == null || !(localInterface instanceof IProcessPreferenceInterface)) {
                return new Proxy(binder);
            }
            return (IProcessPreferenceInterface) localInterface;
        }

        /**
         * The fallback lives in Proxy.sDefaultImpl and is shared by every Proxy instance.
         */
        public static IProcessPreferenceInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Succeeds at most once. The already-set check runs before the null check, so any second
         * call throws, even with null or the same object. A first call with null returns false and
         * stores nothing.
         */
        public static boolean setDefaultImpl(IProcessPreferenceInterface impl) {
            Object proxyResult = PatchProxy.applyOneRefs(impl, null, IProcessPreferenceInterface.Stub.class, "4");
            if (proxyResult != PatchProxyResult.class) {
                return ((Boolean) proxyResult).booleanValue();
            } else if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                // From here on, any Proxy whose transact returns false delegates that call to
                // impl.
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * The hook is only tried when PatchProxy.isSupport is true, which spares boxing code and
         * flags on every incoming call otherwise.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(IProcessPreferenceInterface.Stub.class)) {
                Object proxyResult = PatchProxy.applyFourRefs(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, IProcessPreferenceInterface.Stub.class, "3");
                if (proxyResult != PatchProxyResult.class) {
                    return ((Boolean) proxyResult).booleanValue();
                }
            }
            // INTERFACE_TRANSACTION is Binder's own descriptor query; it is answered with the bare
            // DESCRIPTOR and no exception header.
            if (code != INTERFACE_TRANSACTION) {
                // Shared by both boolean cases. It starts false and is set only from a non-zero
                // int, since booleans travel as 0 or 1.
                boolean boolArg = false;
                switch (code) {
                    case TRANSACTION_putString:
                        // enforceInterface consumes the token Proxy wrote and throws on a
                        // mismatch, so it must be the first read. The arguments then come back in
                        // writing order: Java evaluates the two readString calls left to right, so
                        // the first is the key and the second the value.
                        data.enforceInterface(DESCRIPTOR);
                        putString(data.readString(), data.readString());
                        // The exception header must precede any result, because Proxy calls
                        // readException before reading the value.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_putInt:
                        data.enforceInterface(DESCRIPTOR);
                        putInt(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_putLong:
                        data.enforceInterface(DESCRIPTOR);
                        putLong(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_putFloat:
                        data.enforceInterface(DESCRIPTOR);
                        putFloat(data.readString(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_putBoolean:
                        data.enforceInterface(DESCRIPTOR);
                        String putBooleanKey = data.readString();
                        // Any non-zero int counts as true, so a 2 on the wire also gives true.
                        if (data.readInt() != 0) {
                            boolArg = true;
                        }
                        putBoolean(putBooleanKey, boolArg);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getString:
                        data.enforceInterface(DESCRIPTOR);
                        String stringResult = getString(data.readString(), data.readString());
                        reply.writeNoException();
                        // For get calls the result follows the header; a null string from
                        // getString is carried through as null by Parcel.
                        reply.writeString(stringResult);
                        return true;
                    case TRANSACTION_getInt:
                        data.enforceInterface(DESCRIPTOR);
                        int intResult = getInt(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case TRANSACTION_getLong:
                        data.enforceInterface(DESCRIPTOR);
                        long longResult = getLong(data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeLong(longResult);
                        return true;
                    case TRANSACTION_getFloat:
                        data.enforceInterface(DESCRIPTOR);
                        float floatResult = getFloat(data.readString(), data.readFloat());
                        reply.writeNoException();
                        reply.writeFloat(floatResult);
                        return true;
                    case TRANSACTION_getBoolean:
                        data.enforceInterface(DESCRIPTOR);
                        String getBooleanKey = data.readString();
                        if (data.readInt() != 0) {
                            boolArg = true;
                        }
                        boolean booleanResult = getBoolean(getBooleanKey, boolArg);
                        reply.writeNoException();
                        // The result goes back as 1 or 0, matching the non-zero test on the Proxy
                        // side.
                        reply.writeInt(booleanResult ? 1 : 0);
                        return true;
                    case TRANSACTION_remove:
                        data.enforceInterface(DESCRIPTOR);
                        remove(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 11 go to Binder's default handling, which returns
                        // false for codes it does not know, and that false reaches the caller's
                        // transact.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side, living in the caller's process: each method packs a request into a pooled
         * Parcel, sends it through mRemote and unpacks the reply.
         */
        public static class Proxy implements IProcessPreferenceInterface {
            /**
             * Static, so shared by every Proxy. It is set only through Stub.setDefaultImpl and
             * used when transact returns false.
             */
            public static IProcessPreferenceInterface sDefaultImpl;
            /**
             * Binder of the object being called; asBinder hands it out.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                if (!PatchProxy.applyVoidOneRefs(remote, this, Proxy.class, "1")) {
                    this.mRemote = remote;
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public boolean getBoolean(String key, boolean defValue) throws RemoteException {
                // Example: getBoolean("k", true) with no patch writes the token, "k" and 1, then
                // waits for the reply because flags are 0. readException rethrows any remote
                // failure, and a returned 1 gives true.
                Object proxyResult = PatchProxy.applyObjectBoolean(Proxy.class, "11", this, key, defValue);
                if (proxyResult != PatchProxyResult.class) {
                    return ((Boolean) proxyResult).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(defValue ? 1 : 0);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_getBoolean, data, reply, 0);
                    // transact returning false means the remote did not handle the code. Only
                    // then, and only with a default set, does the call go to the default instead
                    // of the reply.
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    // The default runs in this process with the original arguments, and its result
                    // is returned as it is.
                    return Stub.getDefaultImpl().getBoolean(key, defValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public float getFloat(String key, float defValue) throws RemoteException {
                Object proxyResult = PatchProxy.applyObjectFloat(Proxy.class, "10", this, key, defValue);
                if (proxyResult != PatchProxyResult.class) {
                    // A patch result is cast through Number, so any boxed numeric type is accepted
                    // and converted to float.
                    return ((Number) proxyResult).floatValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeFloat(defValue);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_getFloat, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readFloat();
                    }
                    return Stub.getDefaultImpl().getFloat(key, defValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not part of the interface; returns the same token the requests carry.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public int getInt(String key, int defValue) throws RemoteException {
                // Same sequence as getBoolean, with the int default and result sent as they are.
                Object proxyResult = PatchProxy.applyObjectInt(Proxy.class, "8", this, key, defValue);
                if (proxyResult != PatchProxyResult.class) {
                    return ((Number) proxyResult).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(defValue);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_getInt, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getInt(key, defValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public long getLong(String key, long defValue) throws RemoteException {
                // Same sequence again; writeLong and readLong carry the full 64-bit default and
                // result.
                Object proxyResult = PatchProxy.applyObjectLong(Proxy.class, "9", this, key, defValue);
                if (proxyResult != PatchProxyResult.class) {
                    return ((Number) proxyResult).longValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeLong(defValue);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_getLong, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readLong();
                    }
                    return Stub.getDefaultImpl().getLong(key, defValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public String getString(String key, String defValue) throws RemoteException {
                // Strings need no encoding: Parcel.writeString and readString carry null as well,
                // so a null default can come back as null.
                Object proxyResult = PatchProxy.applyTwoRefs(key, defValue, this, Proxy.class, "7");
                if (proxyResult != PatchProxyResult.class) {
                    return (String) proxyResult;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(defValue);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_getString, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getString(key, defValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the remote binder, not this Proxy, so passing it on lets another asInterface
             * call build a Proxy or find the local object.
             */
            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void putBoolean(String key, boolean value) throws RemoteException {
                // For void calls the hook returns true when a patch has handled the call, and the
                // request is then skipped entirely.
                if (!PatchProxy.applyVoidObjectBoolean(Proxy.class, "6", this, key, value)) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        // false travels as 0 and true as 1, as onTransact expects.
                        data.writeInt(value ? 1 : 0);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_putBoolean, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            // The empty reply is still read so that an exception thrown by the
                            // remote putBoolean is rethrown here; flags 0 make the call wait for
                            // it.
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().putBoolean(key, value);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void putFloat(String key, float value) throws RemoteException {
                // Same as putBoolean, with the float written as it is.
                if (!PatchProxy.applyVoidObjectFloat(Proxy.class, "5", this, key, value)) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        data.writeFloat(value);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_putFloat, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().putFloat(key, value);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void putInt(String key, int value) throws RemoteException {
                // Same pattern for int values under code 2.
                if (!PatchProxy.applyVoidObjectInt(Proxy.class, "3", this, key, value)) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        data.writeInt(value);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_putInt, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().putInt(key, value);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void putLong(String key, long value) throws RemoteException {
                // Same pattern for long values under code 3.
                if (!PatchProxy.applyVoidObjectLong(Proxy.class, "4", this, key, value)) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        data.writeLong(value);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_putLong, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().putLong(key, value);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void putString(String key, String value) throws RemoteException {
                // Same pattern with two strings under code 1; a null key or value is carried as
                // null.
                if (!PatchProxy.applyVoidTwoRefs(key, value, this, Proxy.class, "2")) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        data.writeString(value);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_putString, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().putString(key, value);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override // com.kwai.android.common.IProcessPreferenceInterface
            public void remove(String key) throws RemoteException {
                // Sends only the key under code 11; the reply carries just the exception header.
                if (!PatchProxy.applyVoidOneRefs(key, this, Proxy.class, "12")) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(key);
                        boolean transact = this.mRemote.transact(Stub.TRANSACTION_remove, data, reply, 0);
                        if (transact || Stub.getDefaultImpl() == null) {
                            reply.readException();
                        } else {
                            Stub.getDefaultImpl().remove(key);
                        }
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }

    /**
     * As a member of an interface this class is implicitly public and static. It does nothing: its
     * getters ignore defValue and return false, 0 or null, and asBinder returns null, so there is
     * no binder to send to.
     */
    class Default implements IProcessPreferenceInterface {
        @Override // android.os.IInterface, com.kwai.android.common.IProcessPreferenceInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public boolean getBoolean(String key, boolean defValue) throws RemoteException {
            // Example: getBoolean("k", true) returns false here, not true.
            return false;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public float getFloat(String key, float defValue) throws RemoteException {
            return 0.0f;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public int getInt(String key, int defValue) throws RemoteException {
            return 0;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public long getLong(String key, long defValue) throws RemoteException {
            return 0;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public String getString(String key, String defValue) throws RemoteException {
            // Returns null even when a non-null default is passed.
            return null;
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void putBoolean(String key, boolean value) throws RemoteException {
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void putFloat(String key, float value) throws RemoteException {
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void putInt(String key, int value) throws RemoteException {
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void putLong(String key, long value) throws RemoteException {
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void putString(String key, String value) throws RemoteException {
        }

        @Override // com.kwai.android.common.IProcessPreferenceInterface
        public void remove(String key) throws RemoteException {
        }
    }
}
