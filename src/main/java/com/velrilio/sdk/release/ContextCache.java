/*
 * Wraps a base Context in a plugin-specific PluginContext and caches each wrapper by namespace and
 * base-context identity. The base comes back unchanged for a null base, an empty namespace, an
 * existing PluginContext, no loaded plugin, or a failure while building the wrapper.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ContextCache {

    public final HashMap wrappedContexts = new HashMap();

    /**
     * @param base Base context
     * @return the wrapping PluginContext, or base when none is available
     */
    public final Context getPluginContext(Context base, String namespace) {
        if (base == null || TextUtils.isEmpty(namespace)) {
            return base;
        }
        if (base instanceof PluginContext) {
            return base;
        }
        Context returnContext = base;
        // Key example: namespace "ads" and identity hash 12345 give "ads-12345", so one base
        // context can hold a separate wrapper per namespace.
        String contextHashKey = String.format("%s-%d", namespace, System.identityHashCode(base));
        if (wrappedContexts.containsKey(contextHashKey)) {
            WeakReference<PluginContext> wcs = (WeakReference<PluginContext>) wrappedContexts.get(contextHashKey);
            if (wcs != null && wcs.get() != null) {
                returnContext = wcs.get();
            }
        }
        // Still equal to base here means there was no entry or its weak reference was cleared, so
        // a new wrapper is built.
        if (returnContext == base) {
            try {
                LoadedPlugin loadedPlugin = (LoadedPlugin) PluginManagerHolder.INSTANCE.getLoadedPlugin(namespace);
                if (loadedPlugin == null) {
                    return returnContext;
                }
                returnContext = new PluginContext(base, loadedPlugin.getPackageName(), loadedPlugin.pluginLoader, loadedPlugin.classLoader);
                // Stored weakly so the map does not keep the wrapper alive; once collected, the
                // next call builds a fresh one under the same key.
                wrappedContexts.put(contextHashKey, new WeakReference<PluginContext>((PluginContext) returnContext));
            } catch (Throwable e) {
                // Failures are swallowed and base is returned; the stack trace prints only with
                // debug logging on.
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return returnContext;
    }


}
