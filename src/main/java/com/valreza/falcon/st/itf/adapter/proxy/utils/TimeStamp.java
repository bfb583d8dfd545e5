/*
 * Returns a single ITimeStamp, loaded through ItfAdapterProxyCenter on first demand and cached in
 * a static field.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.ITimeStamp;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class TimeStamp {
    private TimeStamp() {
    }

    private static volatile ITimeStamp impl;

    public static ITimeStamp instance() {
        // Loading repeats while the field is null, for example after a null result.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(ITimeStamp.class);
        }
        return impl;
    }
}
