/*
 * Reads an OAID string from a bound service's binder, possibly throwing RemoteException.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

public interface DeviceIdSupplier {

    String readOaid(IBinder iBinder) throws RemoteException;

}
