/*
 * Provides a single IMigrationTask, asking ItfAdapterProxyCenter for it only while none is stored
 * yet.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IMigrationTask;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class MigrationTaskUtil {
    private MigrationTaskUtil() {
    }

    /**
     * Volatile makes the value stored by the loading thread visible to other threads.
     */
    private static volatile IMigrationTask impl;

    public static IMigrationTask instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IMigrationTask.class);
        }
        return impl;
    }
}
