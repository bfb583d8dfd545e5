/*
 * PluginContext subclass adding nothing; its constructor passes base context, package name,
 * resources and class loader straight through.
 */
package com.velrilio.sdk.release;

import android.content.Context;

/**
 * Plugin Context
 */
public final class PluginContext2 extends PluginContext {
    public PluginContext2(Context base, String packageName, PluginResources resources, PluginClassLoader classLoader) {
        super(base, packageName, resources, classLoader);
    }
}
