/*
 * Returns one IProcessUtils, obtained on first use from ItfAdapterProxyCenter and stored in a
 * static field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IProcessUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ProcessUtils {
    private ProcessUtils() {
    }

    private static volatile IProcessUtils impl;

    public static IProcessUtils instance() {
        // Once a non-null value is stored, this branch is skipped; null results are retried.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IProcessUtils.class);
        }
        return impl;
    }
}
