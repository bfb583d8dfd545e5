/*
 * Hands callers one shared IThreadPool, which instance() fetches from ItfAdapterProxyCenter the
 * first time it is asked and then caches.
 */
package com.valreza.falcon.st.itf.adapter.proxy.threadpool;

import com.valreza.falcon.st.itf.adapter.intf.threadpool.IThreadPool;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class ThreadPool {
    private ThreadPool() {
    }

    private static volatile IThreadPool impl;

    public static IThreadPool instance() {
        // Only an empty cache triggers a load, so a null result is retried on the next call.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IThreadPool.class);
        }
        return impl;
    }
}
