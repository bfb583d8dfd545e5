/*
 * Takes the plugin registered under key in Athena's plugins map, requests its ISplashAdAdapter
 * capability via Athena.createCapability, and returns it cast to SplashAdapterHandle.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.ISplashAdAdapter;
import com.velrilio.sdk.host.Athena;
import com.velrilio.sdk.release.SplashAdapterHandle;

public final class DynamicSplashAdAdapter {

    public static SplashAdapterHandle getAdAdapter(String key) {
        // A missing key or a null capability returns null. Any Throwable, including a failed cast,
        // has its trace printed and returns null.
        try {
            Athena instance = Athena.getInstance();
            final ISplashAdAdapter adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (ISplashAdAdapter) Athena.createCapability((IPlugin) instance.plugins.get(key), ISplashAdAdapter.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (SplashAdapterHandle) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
