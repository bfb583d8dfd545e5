/*
 * Looks up the plugin stored under key in Athena's plugins map, requests its IBannerAdAdapter
 * capability through Athena.createCapability, and returns it cast to BannerAdapterHandle.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.IBannerAdAdapter;
import com.velrilio.sdk.host.Athena;
import com.velrilio.sdk.release.BannerAdapterHandle;

public final class DynamicBannerAdAdapter {

    public static BannerAdapterHandle getAdAdapter(String key) {
        // An unknown key or a null capability returns null. Any Throwable, including a failed
        // cast, is printed and also returns null.
        try {
            Athena instance = Athena.getInstance();
            final IBannerAdAdapter adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (IBannerAdAdapter) Athena.createCapability((IPlugin) instance.plugins.get(key), IBannerAdAdapter.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (BannerAdapterHandle) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
