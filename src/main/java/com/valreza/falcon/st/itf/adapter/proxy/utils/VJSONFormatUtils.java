/*
 * Supplies the IVmpJSONFormatUtils implementation, resolved lazily through ItfAdapterProxyCenter
 * and cached for every later instance() call.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IVmpJSONFormatUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class VJSONFormatUtils {
    /**
     * Private, so no instances of this holder class are ever created.
     */
    private VJSONFormatUtils() {
    }

    private static volatile IVmpJSONFormatUtils impl;

    public static IVmpJSONFormatUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IVmpJSONFormatUtils.class);
        }
        return impl;
    }
}
