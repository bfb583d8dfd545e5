/*
 * Wraps an update callback so that plugin update results are acted on before being forwarded. For
 * each result it decides whether to load the plugin through pluginCache.resolvePlugin, records the
 * outcome on the result, and then passes the whole list to the wrapped callback. Errors are
 * forwarded unchanged. A null wrapped callback still lets loading happen; only the forwarding is
 * skipped.
 */
package com.velrilio.sdk.release;

import android.content.Context;

import com.selnovel.sdk.api.IPlugin;
import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.api.service.PluginResult;

import java.util.List;

public final class RemotePluginCallback implements IUpdateCallback {
    public final PluginManager2 pluginCache;
    public final String namespace;
    public final boolean hadLoadedPlugin;
    public final Context context;
    public final IUpdateCallback callback;

    public RemotePluginCallback(PluginManager2 cache, String namespace, boolean hadLoadedPlugin, Context context, IUpdateCallback callback) {
        super();
        this.pluginCache = cache;
        this.namespace = namespace;
        this.hadLoadedPlugin = hadLoadedPlugin;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        if(this.callback != null) {
            this.callback.onError(code, message);
        }
    }

    @Override
    public void onPluginResult(List results) {
        LoggerHolder.logger.d(() -> "PluginManager:loadRemotePlugin; update result, namespace=" + namespace + ", resultCount=" + results.size() + ", hadLoadedPlugin=" + hadLoadedPlugin);
        try {
            for(Object obj : results) {
                PluginResult result = (PluginResult)obj;
                String pluginName = result.getPluginName();
                boolean shouldLoad = false;
                // With hadLoadedPlugin false, NEW or UPDATE always loads; with it true, loading
                // also needs a non-null plugin in the namespace config.
                if (result.getStatus() == PluginResult.Status.NEW || result.getStatus() == PluginResult.Status.UPDATE) {
                    shouldLoad = true;
                    if (hadLoadedPlugin) {
                        PluginConfig config = ConfigHolder.instance.getPluginConfig(namespace, pluginName);
                        if (config.plugin == null) {
                            shouldLoad = false;
                        }
                    }
                } else if (result.getStatus() == PluginResult.Status.NO_UPDATE && !hadLoadedPlugin) {
                    String key = PluginManager2.cacheKey(namespace, pluginName);
                    if (!pluginCache.plugins.containsKey(key)) {
                        shouldLoad = true;
                    }
                }
                // The lambda below needs an effectively final copy, since shouldLoad is reassigned
                // above.
                boolean finalShouldLoad = shouldLoad;
                LoggerHolder.logger.d(() -> describeResult(namespace, pluginName, result, finalShouldLoad));
                boolean loaded = false;
                // Results not chosen for loading are passed on as received.
                if (shouldLoad) {
                    IPlugin plugin = pluginCache.resolvePlugin(context, namespace, pluginName);
                    LoggerHolder.logger.d(() -> "PluginManager:loadRemotePlugin; load result, namespace=" + namespace + ", plugin=" + pluginName + ", loaded=" + (plugin != null));
                    loaded = plugin != null;
                    result.setLoaded(loaded);
                    result.setPlugin(plugin);
                }
            }
        } catch (Throwable exception) {
            LoggerHolder.logger.e(() -> "PluginManager:loadRemotePlugin; error during plugin load, namespace=" + namespace + ", error=" + exception.getMessage());
        }
        if (callback != null) {
            callback.onPluginResult(results);
        }
    }

    public String describeResult(String namespace, String pluginName, PluginResult result, boolean shouldLoad) {
        return "PluginManager:loadRemotePlugin; result item, namespace=" + namespace +
                ", plugin=" + pluginName +
                ", status=" + result.getStatus() +
                ", shouldLoad=" + shouldLoad +
                ", alreadyCached=" + this.pluginCache.plugins.containsKey(PluginManager2.cacheKey(namespace, pluginName));
    }
}
