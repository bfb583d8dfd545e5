package com.valreza.falcon.st.itf.adapter.proxy;

import java.lang.reflect.Method;

/**
 * Where the proxies of the adapter interfaces get their implementations: the loader of the init
 * module (AdapterImplLoader.loadInterfaceImplOnDemand, kept for this call), reached by name so that
 * the interface module doesn't depend on it. Without the loader, or when it fails, the answer is
 * null.
 */
public final class ItfAdapterProxyCenter {
    private static final String LOADER = "com.valreza.falcon.st.init.adapterLoader.AdapterImplLoader";

    private ItfAdapterProxyCenter() {
    }

    public static <T> T loadInterfaceImplOnDemand(Class<T> cls) {
        try {
            Method load = Class.forName(LOADER).getMethod("loadInterfaceImplOnDemand", Class.class);
            return cls.cast(load.invoke(null, cls));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
