/*
 * AIDL-style Binder interface that carries push click, command and notification events between
 * processes, plus registration of a suicide callback. Each event is a string, an int type and a
 * string map. Stub.asInterface returns a same-process Stub directly; otherwise it wraps the binder
 * in a Proxy, which writes the arguments into a Parcel and calls transact. Stub.onTransact reads
 * them back by transaction code, in the same field order, and dispatches to the abstract methods.
 * Both sides must agree on codes, descriptor and field order. A static default implementation
 * takes a call when transact returns false.
 */
package com.kwai.android.register;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * A null map is allowed in every event method and travels as size -1.
 */
public interface IMultiProcessProcessorInterface extends IInterface {
    void clickProcess(String content, boolean flag, int type, Map<String, String> map) throws RemoteException;

    void commandProcess(String content, int type, Map<String, String> map) throws RemoteException;

    void notificationProcess(String content, int type, Map<String, String> map) throws RemoteException;

    void registerSuicideCallback(ISuicideCallback callback) throws RemoteException;

    /**
     * A subclass implements the four methods. The constructor attaches it under DESCRIPTOR, so
     * that asInterface in the same process finds it without a Proxy.
     */
    public static abstract class Stub extends Binder implements IMultiProcessProcessorInterface {
        /**
         * Interface token written first in every parcel and checked by enforceInterface; both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.kwai.android.register.IMultiProcessProcessorInterface";
        /**
         * Fixed wire codes: command is 1, click 2, notification 3 and suicide callback 4. Changing
         * one breaks any peer still holding the old values.
         */
        public static final int TRANSACTION_clickProcess = 2;
        public static final int TRANSACTION_commandProcess = 1;
        public static final int TRANSACTION_notificationProcess = 3;
        public static final int TRANSACTION_registerSuicideCallback = 4;

        public Stub() {
            // If the hook returns true, the body is skipped and no local interface is attached, so
            // asInterface would fall back to a Proxy.
            if (PatchProxy.applyVoid(this, Stub.class, "1")) {
                return;
            }
            attachInterface(this, DESCRIPTOR);
        }

        public static IMultiProcessProcessorInterface asInterface(IBinder binder) {
            // A hook result other than the PatchProxyResult.class marker replaces the method body;
            // the same check opens several methods here.
            Object result = PatchProxy.applyOneRefs(binder, null, Stub.class, "2");
            if (result != PatchProxyResult.class) {
                return (IMultiProcessProcessorInterface) result;
            }
            // A null binder gives null, not a Proxy.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds this Stub only in the process that attached it. A binder
            // from another process yields null and is wrapped in a Proxy that goes through
            // transact.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IMultiProcessProcessorInterface)) {
                return new Proxy(binder);
            }
            return (IMultiProcessProcessorInterface) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Fallback used by the Proxy methods when transact returns false; it is null until
         * setDefaultImpl succeeds.
         */
        public static IMultiProcessProcessorInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IMultiProcessProcessorInterface impl) {
            Object result = PatchProxy.applyOneRefs(impl, null, Stub.class, "4");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // Set-once: after a successful set, any further call throws, even one passing null. A
            // null passed before that returns false and changes nothing.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Reads fields in exactly the order the matching Proxy method wrote them; reading out of
         * order would shift every later value.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(Stub.class)) {
                Object result = PatchProxy.applyFourRefs(code, parcel, reply, flags, this, Stub.class, "3");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
            }
            // Code 1 (command) is handled in the final else branch; the other codes are tested in
            // turn.
            if (code != TRANSACTION_commandProcess) {
                if (code == TRANSACTION_clickProcess) {
                    // Rejects a parcel whose interface token is not this DESCRIPTOR, with
                    // SecurityException.
                    parcel.enforceInterface(DESCRIPTOR);
                    String content = parcel.readString();
                    // The flag travels as an int, and any non-zero value reads as true, matching
                    // Proxy's 1/0 encoding.
                    boolean flag = parcel.readInt() != 0;
                    int type = parcel.readInt();
                    // Size -1 means the sender's map was null, so map stays null and the range
                    // below is empty. Size 2 reads key, value, key, value.
                    int size = parcel.readInt();
                    HashMap map = size >= 0 ? new HashMap() : null;
                    // Keys and values are read in pairs, and a repeated key keeps its last value.
                    IntStream.range(0, size).forEach(index -> {
                        map.put(parcel.readString(), parcel.readString());
                    });
                    clickProcess(content, flag, type, map);
                    // Writes the success header that Proxy's readException consumes after
                    // transact.
                    reply.writeNoException();
                    return true;
                } else if (code == TRANSACTION_notificationProcess) {
                    parcel.enforceInterface(DESCRIPTOR);
                    String content = parcel.readString();
                    int type = parcel.readInt();
                    int size = parcel.readInt();
                    // Same map decoding as for click: -1 restores null, and n reads n key/value
                    // pairs.
                    HashMap map = size >= 0 ? new HashMap() : null;
                    IntStream.range(0, size).forEach(index -> {
                        map.put(parcel.readString(), parcel.readString());
                    });
                    notificationProcess(content, type, map);
                    reply.writeNoException();
                    return true;
                } else if (code == TRANSACTION_registerSuicideCallback) {
                    parcel.enforceInterface(DESCRIPTOR);
                    // A null binder in the parcel gives a null callback; a binder from another
                    // process becomes an ISuicideCallback Proxy.
                    registerSuicideCallback(ISuicideCallback.Stub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, parcel, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                String content = parcel.readString();
                int type = parcel.readInt();
                int size = parcel.readInt();
                // Same map decoding as the other branches, so commandProcess receives null when
                // the sender passed null.
                HashMap map = size >= 0 ? new HashMap() : null;
                IntStream.range(0, size).forEach(index -> {
                    map.put(parcel.readString(), parcel.readString());
                });
                commandProcess(content, type, map);
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Client side: wraps a remote IBinder and turns each call into a transact with flags 0,
         * which blocks until the reply arrives. It then rethrows any exception the remote side
         * recorded.
         */
        public static class Proxy implements IMultiProcessProcessorInterface {
            /**
             * Public and static, so it is shared by all Proxy instances and by Stub's
             * default-implementation accessors.
             */
            public static IMultiProcessProcessorInterface sDefaultImpl;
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

            public void commandProcess(String content, int type, Map<String, String> map) throws RemoteException {
                if (PatchProxy.applyVoidObjectIntObject(Proxy.class, "2", this, content, type, map)) {
                    return;
                }
                // Both parcels come from the pool and are recycled in finally, including on the
                // early default-implementation return and on exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(content);
                    data.writeInt(type);
                    // A null map is sent as size -1, so the Stub can recreate null rather than an
                    // empty map.
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        // Each entry writes its key and then its value, the pair order onTransact
                        // reads back.
                        map.forEach((key, value) -> {
                            data.writeString(key);
                            data.writeString(value);
                        });
                    }
                    // transact returns false when the remote onTransact did not handle the code.
                    // The set default implementation then runs instead; with none set,
                    // readException still checks the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_commandProcess, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().commandProcess(content, type, map);
                            return;
                        }
                    }
                    // Consumes the reply header and rethrows any exception recorded in it.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void clickProcess(String content, boolean flag, int type, Map<String, String> map) throws RemoteException {
                // Unlike the other Proxy methods, this one consults the hook only when
                // PatchProxy.isSupport reports support for Proxy.
                if (PatchProxy.isSupport(Proxy.class) && PatchProxy.applyVoidFourRefs(content, flag, type, map, this, Proxy.class, "3")) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(content);
                    // Encoded as 1 or 0 to match the non-zero test in onTransact.
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(type);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach((key, value) -> {
                            data.writeString(key);
                            data.writeString(value);
                        });
                    }
                    // Uses code 2, the click branch of onTransact, which reads the flag between
                    // content and type.
                    if (!this.mRemote.transact(Stub.TRANSACTION_clickProcess, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().clickProcess(content, flag, type, map);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void notificationProcess(String content, int type, Map<String, String> map) throws RemoteException {
                if (PatchProxy.applyVoidObjectIntObject(Proxy.class, "4", this, content, type, map)) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(content);
                    // The field order matches the command method; only the transaction code, 3,
                    // tells the two apart on the receiving side.
                    data.writeInt(type);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach((key, value) -> {
                            data.writeString(key);
                            data.writeString(value);
                        });
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_notificationProcess, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().notificationProcess(content, type, map);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerSuicideCallback(ISuicideCallback callback) throws RemoteException {
                if (PatchProxy.applyVoidOneRefs(callback, this, Proxy.class, "5")) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder binder = null;
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null.
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // TRANSACTION_registerSuicideCallback must match the branch for it in
                    // onTransact.
                    if (!this.mRemote.transact(Stub.TRANSACTION_registerSuicideCallback, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().registerSuicideCallback(callback);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, so passing this Proxy on hands along the same
             * remote object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }

    /**
     * Its methods do nothing and asBinder returns null.
     */
    public static class Default implements IMultiProcessProcessorInterface {
        public IBinder asBinder() {
            return null;
        }

        public void clickProcess(String content, boolean flag, int type, Map<String, String> map) throws RemoteException {
        }

        public void commandProcess(String content, int type, Map<String, String> map) throws RemoteException {
        }

        public void notificationProcess(String content, int type, Map<String, String> map) throws RemoteException {
        }

        public void registerSuicideCallback(ISuicideCallback callback) throws RemoteException {
        }
    }
}
