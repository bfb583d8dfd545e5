/*
 * Lazily loads the IDateUtils implementation from ItfAdapterProxyCenter on the first instance()
 * call and returns the stored one afterwards.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IDateUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class DateUtils {
    private DateUtils() {
    }

    private static volatile IDateUtils impl;

    public static IDateUtils instance() {
        // Loading happens here only while impl is null.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IDateUtils.class);
        }
        return impl;
    }
}
