/*
 * Supplies an OAID from the package named in DEFAULT_VENDOR: isReady reports whether that package
 * is installed, and dispatch passes an intent for its "android.service.action.msa" service, the
 * persister and a new OaidFetcher to OaidServiceConnection.bindOaidService.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public final class CreatorOaidProvider implements IdSupplier
{
    static final String DEFAULT_VENDOR = "com.android.creator";
    public final Context appContext;

    public CreatorOaidProvider(Context context)
    {
        appContext = context;
    }

    @Override
    public final boolean isReady()
    {
        Context oaidContext = appContext;
        if (oaidContext == null)
        {
            return false;
        }

        try
        {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            PackageInfo pi = oaidContext.getPackageManager().getPackageInfo(DEFAULT_VENDOR, 0);
            return (pi != null);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public final void dispatch(OaidPersister persister)
    {
        // With a null context nothing is bound and the persister is not passed on.
        if (appContext != null)
        {
            Intent intent = new Intent("android.service.action.msa");
            intent.setPackage(DEFAULT_VENDOR);

            OaidServiceConnection.bindOaidService(appContext, intent, persister, new OaidFetcher());
        }
    }

}
