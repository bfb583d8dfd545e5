/*
 * Single-method contract for reading an identifier string from an IBinder, which may fail with a
 * remote or state exception.
 */
package com.kuaishou.romid.inlet;

import android.os.IBinder;
import android.os.RemoteException;

@FunctionalInterface
public interface BinderIdReader {

    String readId(IBinder binder) throws IllegalStateException, RemoteException;

}
