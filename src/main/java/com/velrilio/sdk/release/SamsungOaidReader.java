/*
 * Implements DeviceIdSupplier by turning the given binder into an IDeviceIdService proxy and
 * returning its OAID; a null proxy raises IdsSupplierException, and remote failures surface as
 * RemoteException.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.samsung.android.deviceidservice.IDeviceIdService;

public final class SamsungOaidReader implements DeviceIdSupplier
{
    @Override
    public final String readOaid(IBinder systemInterface) throws RemoteException {
        IDeviceIdService deviceIdService = IDeviceIdService.Stub.asInterface(systemInterface);
        if (null != deviceIdService)
            return deviceIdService.getOAID();
        else
            throw new IdsSupplierException("IDeviceIdService is null");
    }

}
