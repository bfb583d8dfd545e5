/*
 * Lazily loads the IReflectUtils implementation through ItfAdapterProxyCenter and reuses the
 * cached object afterwards.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IReflectUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Volatile, so a value stored on one thread is seen by others reading it.
     */
    private static volatile IReflectUtils impl;

    public static IReflectUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IReflectUtils.class);
        }
        return impl;
    }
}
