/*
 * Exposes one IDeprecatedAb, resolved by ItfAdapterProxyCenter the first time instance() runs and
 * kept in a static field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IDeprecatedAb;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class DeprecatedAb {
    /**
     * Private, so no instances exist and access goes through instance().
     */
    private DeprecatedAb() {
    }

    private static volatile IDeprecatedAb impl;

    public static IDeprecatedAb instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IDeprecatedAb.class);
        }
        return impl;
    }
}
