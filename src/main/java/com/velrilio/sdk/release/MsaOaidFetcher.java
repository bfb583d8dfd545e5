/*
 * Wraps a bound service's binder in an MsaIdInterface proxy and reads the OAID from it. It throws
 * IdsSupplierException when no proxy is obtained or when the service reports that it is
 * unsupported, so callers get either a value or an exception.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.bun.lib.MsaIdInterface;

public final class MsaOaidFetcher implements DeviceIdSupplier {
    @Override
    public String getOaidFromBinder(IBinder service) throws RemoteException {

        MsaIdInterface msaIdInterface = MsaIdInterface.Stub.asInterface(service);
        if (msaIdInterface == null) {
            throw new IdsSupplierException("MsaIdInterface is null");
        }

        if (msaIdInterface.isSupported()) {
            return msaIdInterface.getOAID();
        } else {
            throw new IdsSupplierException("MsaIdInterface#isSupported return false");
        }
    }
}
