/*
 * Minimal IInterface that keeps the IBinder given at construction and returns that same binder
 * from asBinder.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface {

    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
