/*
 * Hands out the IMd5Utils implementation, fetched lazily from ItfAdapterProxyCenter and reused
 * once cached.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IMd5Utils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class Md5Utils {
    /**
     * Private, so callers reach the implementation only through instance().
     */
    private Md5Utils() {
    }

    private static volatile IMd5Utils impl;

    public static IMd5Utils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IMd5Utils.class);
        }
        return impl;
    }
}
