/*
 * A plugin of type 1 whose entry object comes from a static entry() method. That method lives on
 * the class named after the plugin plus ".AthenaPluginEntry", loaded through the plugin's own
 * class loader.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.IEntry;

import java.lang.reflect.Method;

/**
 * dex插件
 */
public final class DexPlugin extends PluginBase {

    public DexPlugin(String name, String version, String signature, String path, PluginClassLoader cl, PluginInfo holder) {
        super(name, version, signature, path, cl, holder);
        type = 1;
    }

    public final void loadEntry() {
        try {
            // 反射加载入口初始化
            Class entryCls = Class.forName(name + ".AthenaPluginEntry", true, classLoader);
            Method entry = entryCls.getMethod("entry");
            IEntry pluginEntry = (IEntry) entry.invoke(null);
            // A null result keeps any entry already set; a missing class is logged at debug level
            // and other failures as errors, and nothing is thrown to the caller.
            if (pluginEntry != null) {
                this.entry = pluginEntry;
            }
        } catch (ClassNotFoundException ignored) {
            LoggerHolder.logger.d(() -> "DexPlugin:loadEntry; no entry class, plugin=" + name);
        } catch (Exception e) {
            LoggerHolder.logger.e(() -> "DexPlugin:loadEntry error, plugin=" + name + ", error=" + e.getMessage());
        }
    }
}
