/*
 * Works with the com.zui.deviceidservice package. It reports support when PackageManager can find
 * that package, and it requests an OAID by handing an explicit intent for its DeviceidService, the
 * persister and a new DeviceIdCallback to DeviceIdServiceBinder.bindService.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Zui OAID provider.
 */
public final class ZuiOaidProvider implements IdSupplier {

    public final Context context;

    public ZuiOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        // Any lookup failure, including the exception thrown for a package that is not installed,
        // is swallowed and reported as unsupported.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo("com.zui.deviceidservice", 0);

            if (packageInfo != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void requestOaid(OaidPersister oaidPersister) {
        // Without a context, no bind is attempted and the method returns without touching the
        // persister.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent();
        // This is an explicit component intent that names both the package and the service class,
        // so only that service is targeted.
        intent.setClassName("com.zui.deviceidservice",
                "com.zui.deviceidservice.DeviceidService");
        DeviceIdServiceBinder.bindService(context,intent,oaidPersister,new DeviceIdCallback());
    }
}
