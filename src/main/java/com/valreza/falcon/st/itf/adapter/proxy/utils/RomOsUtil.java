/*
 * Supplies the IRomOsUtil implementation, resolved by ItfAdapterProxyCenter when instance() first
 * runs and kept thereafter.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IRomOsUtil;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class RomOsUtil {
    private RomOsUtil() {
    }

    private static volatile IRomOsUtil impl;

    public static IRomOsUtil instance() {
        // A null from the loader is not kept, so the next call tries again.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IRomOsUtil.class);
        }
        return impl;
    }
}
