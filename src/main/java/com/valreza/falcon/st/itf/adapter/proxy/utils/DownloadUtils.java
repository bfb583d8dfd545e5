/*
 * Returns the IDownloadUtils implementation, loaded on demand through ItfAdapterProxyCenter and
 * cached for every later call.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IDownloadUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class DownloadUtils {
    private DownloadUtils() {
    }

    private static volatile IDownloadUtils impl;

    public static IDownloadUtils instance() {
        // A null result is not cached, so the loader is asked again next time.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IDownloadUtils.class);
        }
        return impl;
    }
}
