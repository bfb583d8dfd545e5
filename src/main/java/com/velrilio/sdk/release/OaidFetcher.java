/*
 * Turns a bound service's IBinder into the IdsSupplier AIDL proxy and asks it for the OAID.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.android.creator.IdsSupplier;

/**
 * OaidFetcher
 * 通过 IdsSupplier AIDL 接口从绑定的服务获取 OAID
 */
public final class OaidFetcher implements DeviceIdSupplier {

    @Override
    public final String getOaid(IBinder iBinder) throws RemoteException {
        IdsSupplier supplier = IdsSupplier.Stub.asInterface(iBinder);
        // asInterface yields null for a null binder, and that case is reported as
        // IdsSupplierException.
        if (supplier == null) {
            throw new IdsSupplierException("IdsSupplier is null");
        }
        return supplier.getOAID();
    }
}
