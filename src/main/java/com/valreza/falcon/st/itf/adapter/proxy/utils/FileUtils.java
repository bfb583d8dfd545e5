/*
 * Obtains IFileUtils lazily from ItfAdapterProxyCenter and hands the same stored object to later
 * callers.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IFileUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class FileUtils {
    private FileUtils() {
    }

    /**
     * Volatile, so a load done on one thread becomes visible to other threads.
     */
    private static volatile IFileUtils impl;

    public static IFileUtils instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IFileUtils.class);
        }
        return impl;
    }
}
