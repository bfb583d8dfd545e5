/*
 * Obtains the IStorageApi implementation lazily from ItfAdapterProxyCenter and returns the stored
 * one on later calls.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IStorageApi;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class StorageApi {
    private StorageApi() {
    }

    /**
     * Volatile, so a load done on one thread is seen by other threads.
     */
    private static volatile IStorageApi impl;

    public static IStorageApi instance() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IStorageApi.class);
        }
        return impl;
    }
}
