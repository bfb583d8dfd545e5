/*
 * Gives access to one IAuOtherUtils, obtained on demand from ItfAdapterProxyCenter and reused once
 * stored.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IAuOtherUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class AuOtherUtils {
    private AuOtherUtils() {
    }

    /**
     * Being volatile, a value written by one thread is seen by others that read impl.
     */
    private static volatile IAuOtherUtils impl;

    public static IAuOtherUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IAuOtherUtils.class);
        }
        return impl;
    }
}
