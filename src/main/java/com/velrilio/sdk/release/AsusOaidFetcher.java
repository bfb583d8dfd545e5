/*
 * Reads the OAID from a bound service binder and returns the service's getOAID value. It throws
 * IdsSupplierException when the binder yields no interface or the service reports no support.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.asus.msa.SupplementaryDID.IDidAidlInterface;

public final class AsusOaidFetcher implements DeviceIdSupplier {

    @Override
    public final String readOaid(IBinder idProvider) throws RemoteException {
        IDidAidlInterface didInterface = IDidAidlInterface.Stub.asInterface(idProvider);
        if (didInterface == null) {
            throw new IdsSupplierException("IDidAidlInterface is null");
        }
        if (!didInterface.isSupport()) {
            throw new IdsSupplierException("IDidAidlInterface#isSupport return false");
        }
        return didInterface.getOAID();
    }
}
