/*
 * Looks up the plugin registered under key in Athena's plugins map, asks Athena.createCapability
 * for its IAdapterProxy capability, and returns that capability cast to WMCustomAdapterProxy.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.IAdapterProxy;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.host.Athena;

public final class DynamicAdapterProxy {

    public static WMCustomAdapterProxy getAdapterProxy(String key) {
        // An absent key, a null capability, a failed cast or any other Throwable all end in a null
        // return, and a thrown one has its stack trace printed.
        try {
            Athena instance = Athena.getInstance();
            final IAdapterProxy adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (IAdapterProxy) Athena.createCapability((IPlugin) instance.plugins.get(key), IAdapterProxy.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (WMCustomAdapterProxy) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
