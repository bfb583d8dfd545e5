/*
 * Keeps one IMarketMutexMMKVUtils that ItfAdapterProxyCenter loads on demand the first time
 * instance() is called.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IMarketMutexMMKVUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class MarketMutexMMKVUtils {
    private MarketMutexMMKVUtils() {
    }

    private static volatile IMarketMutexMMKVUtils impl;

    public static IMarketMutexMMKVUtils instance() {
        // After a non-null value is stored, no further loads happen here; a null result is
        // retried.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IMarketMutexMMKVUtils.class);
        }
        return impl;
    }
}
