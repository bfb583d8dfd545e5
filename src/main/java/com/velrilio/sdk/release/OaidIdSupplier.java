/*
 * Reads the OAID from a bound service binder through the IOAIDInterface AIDL stub.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.qiku.id.IOAIDInterface;

/**
 * 获取oaid
 */
public final class OaidIdSupplier implements DeviceIdSupplier {

    @Override
    public final String getOaid(IBinder binder) throws RemoteException {
        IOAIDInterface supplier = IOAIDInterface.Stub.asInterface(binder);
        // A null from asInterface, as for a null binder, is reported as IdsSupplierException
        // rather than returned as a null id.
        if (supplier == null) {
            throw new IdsSupplierException("IdsSupplier is null");
        } else {
            return supplier.getOAID();
        }
    }
}
