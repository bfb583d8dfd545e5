/*
 * Resolves INetworkUtils through ItfAdapterProxyCenter the first time instance() is called and
 * returns the cached object afterwards.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.INetworkUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class NetworkUtils {
    private NetworkUtils() {
    }

    private static volatile INetworkUtils impl;

    public static INetworkUtils instance() {
        // Skips the lookup once a non-null implementation has been stored.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(INetworkUtils.class);
        }
        return impl;
    }
}
