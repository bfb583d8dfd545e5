/*
 * Lazily fetches IZipUtils from ItfAdapterProxyCenter on first use and hands out the stored object
 * afterwards.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IZipUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ZipUtils {
    private ZipUtils() {
    }

    private static volatile IZipUtils impl;

    public static IZipUtils instance() {
        // A null result leaves the cache empty, so the next call reloads.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IZipUtils.class);
        }
        return impl;
    }
}
