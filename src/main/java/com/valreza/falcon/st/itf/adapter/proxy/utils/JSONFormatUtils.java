/*
 * Supplies the IJSONFormatUtils implementation, loading it lazily via ItfAdapterProxyCenter and
 * caching the result in a static field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IJSONFormatUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class JSONFormatUtils {
    private JSONFormatUtils() {
    }

    private static volatile IJSONFormatUtils impl;

    public static IJSONFormatUtils instance() {
        // Only an empty field leads to a load; a null result is retried next call.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IJSONFormatUtils.class);
        }
        return impl;
    }
}
