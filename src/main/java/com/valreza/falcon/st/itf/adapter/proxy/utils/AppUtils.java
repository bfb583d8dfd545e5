/*
 * Resolves the IAppUtils implementation lazily through ItfAdapterProxyCenter and keeps it in a
 * static field for later calls.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IAppUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class AppUtils {
    private AppUtils() {
    }

    private static volatile IAppUtils impl;

    public static IAppUtils instance() {
        // If loading yields null, nothing is cached and the lookup repeats next time.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IAppUtils.class);
        }
        return impl;
    }
}
