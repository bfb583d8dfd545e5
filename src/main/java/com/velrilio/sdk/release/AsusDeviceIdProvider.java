/*
 * Supplies the OAID through a vendor service. isReady reports whether the service package is
 * installed, and dispatch binds that service through DeviceIdServiceBinder, reading the ID with
 * AsusOaidFetcher and passing the outcome to the OaidPersister.
 */
package com.velrilio.sdk.release;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class AsusDeviceIdProvider implements IdSupplier {
    public final Context context;

    public AsusDeviceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isReady() {
        Context context = this.context;
        if (context == null) {
            return false;
        }
        // getPackageInfo throws when the package is absent, which lands in the catch and reports
        // not ready.
        try {
            if (context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void dispatch(OaidPersister oaidPersister) {
        Context context = this.context;
        // With a null context nothing is bound and the persister is never called.
        if (context != null) {
            Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
            intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
            DeviceIdServiceBinder.bindOaidService(context, intent, oaidPersister, new AsusOaidFetcher());
        }
    }
}
