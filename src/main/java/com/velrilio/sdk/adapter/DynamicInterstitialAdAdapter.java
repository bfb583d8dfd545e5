/*
 * Finds the plugin held under key in Athena's plugins map, obtains its IInterstitialAdAdapter
 * capability from Athena.createCapability, and returns it cast to InterstitialAdapterHandle.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.IInterstitialAdAdapter;
import com.velrilio.sdk.host.Athena;
import com.velrilio.sdk.release.InterstitialAdapterHandle;

public final class DynamicInterstitialAdAdapter {

    public static InterstitialAdapterHandle getAdAdapter(String key) {
        // If the key is absent or the capability is null, the result is null. Any Throwable,
        // including a failed cast, is printed and also returns null.
        try {
            Athena instance = Athena.getInstance();
            final IInterstitialAdAdapter adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (IInterstitialAdAdapter) Athena.createCapability((IPlugin) instance.plugins.get(key), IInterstitialAdAdapter.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (InterstitialAdapterHandle) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
