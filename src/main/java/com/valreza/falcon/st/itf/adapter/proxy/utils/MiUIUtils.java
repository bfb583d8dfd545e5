/*
 * Loads the IMiUIUtils implementation through ItfAdapterProxyCenter on first demand and stores it
 * for later calls.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IMiUIUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class MiUIUtils {
    private MiUIUtils() {
    }

    private static volatile IMiUIUtils impl;

    public static IMiUIUtils instance() {
        // A null from the loader leaves the field null, so loading repeats.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IMiUIUtils.class);
        }
        return impl;
    }
}
