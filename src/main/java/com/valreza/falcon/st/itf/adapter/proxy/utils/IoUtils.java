/*
 * Looks up the IIoUtils implementation through ItfAdapterProxyCenter on first use and reuses it
 * from then on.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IIoUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class IoUtils {
    /**
     * Private, so the class is used only through its static instance().
     */
    private IoUtils() {
    }

    private static volatile IIoUtils impl;

    public static IIoUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IIoUtils.class);
        }
        return impl;
    }
}
