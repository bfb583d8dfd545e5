/*
 * Fetches the IPhoneUtils implementation on demand from ItfAdapterProxyCenter and reuses it on
 * later calls.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IPhoneUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class PhoneUtils {
    private PhoneUtils() {
    }

    private static volatile IPhoneUtils impl;

    public static IPhoneUtils instance() {
        // Loading happens only while impl is null, including after a null result.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IPhoneUtils.class);
        }
        return impl;
    }
}
