/*
 * Supplies a single IActivityThreadUtils, loaded lazily through ItfAdapterProxyCenter when
 * instance() first finds nothing cached.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IActivityThreadUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ActivityThreadUtils {
    /**
     * The constructor is private, so the class serves only as a static access point.
     */
    private ActivityThreadUtils() {
    }

    private static volatile IActivityThreadUtils impl;

    public static IActivityThreadUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IActivityThreadUtils.class);
        }
        return impl;
    }
}
