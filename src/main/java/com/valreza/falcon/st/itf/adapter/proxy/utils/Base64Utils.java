/*
 * Returns a cached IBase64, asking ItfAdapterProxyCenter for it only while the static field is
 * still null.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IBase64;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class Base64Utils {
    private static volatile IBase64 impl;

    public static IBase64 instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IBase64.class);
        }
        // Callers get whatever the loader produced, which may be null.
        return impl;
    }
}
