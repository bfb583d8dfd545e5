/*
 * Caches the IForegroundUtils implementation that ItfAdapterProxyCenter loads on the first
 * instance() call.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IForegroundUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ForegroundUtils {
    private static volatile IForegroundUtils impl;

    public static IForegroundUtils instance() {
        // The loader runs only while nothing is stored; a null result leaves the field empty.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IForegroundUtils.class);
        }
        return impl;
    }
}
