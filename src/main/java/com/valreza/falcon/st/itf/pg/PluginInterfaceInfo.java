/*
 * Holds static plugin interface constants and version lookups; the private constructor keeps the
 * class from being instantiated.
 */
package com.valreza.falcon.st.itf.pg;

import android.content.Context;

public class PluginInterfaceInfo {

    private PluginInterfaceInfo() {

    }

    public static final String EMPTY_VERSION = "0.0.0";

    /**
     * 云业务插件名称
     */
    public static final String CLOUD_BIZ_PLUGIN_NAME = "dft";
    /**
     * 插件接口 SDK 版本号
     */
    public static String sdkVersion(Context context) {
        // Ignores the context and always returns EMPTY_VERSION.
        return EMPTY_VERSION;
    }

    /**
     * Minimum supported plugin version.
     */
    public static String supportPluginMinVersion(Context context) {
        // Ignores the context and always returns this fixed version string.
        return "99.99.99";
    }
}
