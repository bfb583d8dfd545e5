/*
 * Wraps MsaOaidFetcher2's readOaid so callers see only RemoteException or IdsSupplierException.
 * Those two pass through unchanged, and any other Exception is wrapped in IdsSupplierException.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

public final class SafeOaidFetcher implements DeviceIdSupplier {
    public final MsaOaidFetcher2 delegate;

    public SafeOaidFetcher(MsaOaidFetcher2 fetcher) {
        this.delegate = fetcher;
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
