/*
 * Hands callers a shared IScreenUtils, loaded on demand via ItfAdapterProxyCenter and cached in a
 * static field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IScreenUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ScreenUtils {
    /**
     * Private, so the class is reached only through its static accessor.
     */
    private ScreenUtils() {
    }

    private static volatile IScreenUtils impl;

    public static IScreenUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IScreenUtils.class);
        }
        return impl;
    }
}
