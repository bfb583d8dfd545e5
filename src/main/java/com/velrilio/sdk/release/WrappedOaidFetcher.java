/*
 * Delegates readOaid to a ServiceOaidFetcher. RemoteException and IdsSupplierException pass
 * through unchanged and any other Exception is wrapped in IdsSupplierException, so callers handle
 * just those two types.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

public final class WrappedOaidFetcher implements DeviceIdSupplier {
    public final ServiceOaidFetcher delegate;

    public WrappedOaidFetcher(ServiceOaidFetcher oaidFetcher) {
        this.delegate = oaidFetcher;
    }

    @Override
    public final String readOaid(IBinder iBinder) throws RemoteException {
        try {
            return this.delegate.readOaid(iBinder);
        } catch (IdsSupplierException | RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new IdsSupplierException(e);
        }
    }
}
