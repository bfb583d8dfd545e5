/*
 * Finds the plugin registered under key in Athena's plugins map, gets its INativeAdAdapter
 * capability from Athena.createCapability, and returns it cast to WMCustomNativeAdapter.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.INativeAdAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.host.Athena;

public final class DynamicNativeAdAdapter {

    public static WMCustomNativeAdapter getAdAdapter(String key) {
        // An absent key or a null capability yields null. Any Throwable, including a failed cast,
        // is printed and likewise yields null.
        try {
            Athena instance = Athena.getInstance();
            final INativeAdAdapter adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (INativeAdAdapter) Athena.createCapability((IPlugin) instance.plugins.get(key), INativeAdAdapter.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (WMCustomNativeAdapter) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
