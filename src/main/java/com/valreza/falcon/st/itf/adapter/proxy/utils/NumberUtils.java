/*
 * Gives access to one INumberUtils, loaded lazily by ItfAdapterProxyCenter and kept in a static
 * field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.INumberUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class NumberUtils {
    /**
     * Private, so the class holds only the static accessor and its cache.
     */
    private NumberUtils() {
    }

    private static volatile INumberUtils impl;

    public static INumberUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(INumberUtils.class);
        }
        return impl;
    }
}
