/*
 * Turns a context and a file name into an IPluginJSONFormatUtils by delegating to an
 * IPluginJSONCreator that ItfAdapterProxyCenter loads lazily and this class caches.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import android.content.Context;

import com.valreza.falcon.st.itf.adapter.intf.utils.IPluginJSONCreator;
import com.valreza.falcon.st.itf.adapter.intf.utils.IPluginJSONFormatUtils;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class PluginJSONFormatUtils {
    private PluginJSONFormatUtils() {
    }

    /**
     * Each call goes through impl(), so the creator is loaded before the first request and reused
     * afterwards; both arguments pass through unchanged.
     */
    public static IPluginJSONFormatUtils getInstance(Context context, String fileName) {
        return impl().getInstance(context, fileName);
    }

    private static volatile IPluginJSONCreator impl;

    /**
     * Private, so callers see only getInstance and never the creator itself.
     */
    private static IPluginJSONCreator impl() {
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IPluginJSONCreator.class);
        }
        return impl;
    }

}
