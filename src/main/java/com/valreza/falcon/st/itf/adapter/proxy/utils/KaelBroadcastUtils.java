/*
 * Returns a shared IKaelBroadcastUtils, loaded through ItfAdapterProxyCenter when instance() first
 * finds the field empty.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IKaelBroadcastUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class KaelBroadcastUtils {
    /**
     * Volatile, so a value stored by one thread is seen by others reading impl.
     */
    private static volatile IKaelBroadcastUtils impl;

    public static IKaelBroadcastUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IKaelBroadcastUtils.class);
        }
        return impl;
    }

}
