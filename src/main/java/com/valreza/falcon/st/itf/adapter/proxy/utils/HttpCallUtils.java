/*
 * Returns one IHttpUtils, resolved on demand by ItfAdapterProxyCenter and held in a static field
 * afterwards.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IHttpUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class HttpCallUtils {
    private HttpCallUtils() {
    }

    private static volatile IHttpUtils impl;

    public static IHttpUtils instance() {
        // This check skips the load once a non-null value has been stored.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IHttpUtils.class);
        }
        return impl;
    }
}
