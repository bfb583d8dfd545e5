/*
 * Turns a service binder into an OAID string. The binder is wrapped as IDeviceidInterface, and a
 * null wrapper or an isSupport() result of false is reported as OaidException before getOAID() is
 * called, while RemoteException from the remote calls propagates.
 */
package com.velrilio.sdk.release;

import android.os.IBinder;
import android.os.RemoteException;

import com.obbezo.devicehelper.cnoaid.com.zui.deviceidservice.IDeviceidInterface;

public final class OaidReader implements OaidBinderParser {
  @Override
  public String readOaid(IBinder binder) throws RemoteException {
    IDeviceidInterface iDeviceidInterface = IDeviceidInterface.Stub.asInterface(binder);
    if (iDeviceidInterface == null) {
      throw new OaidException("IDeviceidInterface is null");
    }

    if (!iDeviceidInterface.isSupport()) {
      throw new OaidException("IDeviceidInterface#isSupport return false");
    }
    return iDeviceidInterface.getOAID();
  }
}
