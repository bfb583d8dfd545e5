/*
 * Holds the fixed identity of a loaded plugin and answers IPlugin queries from it. That identity
 * is its name, version, signature, local path, class loader and PluginInfo holder. entry and type
 * are the only mutable fields: a subclass sets type, and entry stays null until assigned, which
 * makes getCapability return null. Capabilities are looked up by name in the list the entry
 * returns on each call.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.ICapability;
import com.selnovel.sdk.api.IEntry;
import com.selnovel.sdk.api.IPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件基类
 */
public abstract class PluginBase implements IPlugin {

    public final String name; // 部件名称

    public final String version; // 版本号

    public final String signature;

    public final String path; // 部件管理的本地路径

    /**
     * Null until set, e.g. by DexPlugin.loadEntry; getCapability and getEntry depend on it.
     */
    public IEntry entry;

    /**
     * Set by subclasses, DexPlugin using 1; stays 0 otherwise and shows in toString.
     */
    public int type;

    public final PluginClassLoader classLoader;

    public final PluginInfo holder;

    public PluginBase(String name, String version, String signature, String path, PluginClassLoader cl, PluginInfo holder) {
        this.name = name;
        this.version = version;
        this.signature = signature;
        this.path = path;
        this.classLoader = cl;
        this.holder = holder;
    }

    @Override
    public final Object getCapability(String name) {
        if (entry == null) {
            return null;
        }
        List<ICapability<?>> capabilities = entry.getCapabilities();
        if (capabilities == null) {
            return null;
        }
        for (ICapability c : capabilities) {
            // The first capability whose name equals the requested one wins, so later duplicates
            // are never returned; a capability with a null name is skipped.
            if (c.getName() != null && c.getName().equals(name)) {
                return c.getImpl();
            }
        }
        return null;
    }

    @Override
    public final ClassLoader getClassLoader() {
        return this.classLoader;
    }

    @Override
    public final IEntry getEntry() {
        return this.entry;
    }

    @Override
    public final Map getExtras() {
        HashMap extras = holder.extras;
        if (extras != null) {
            // Callers get a read-only view backed by holder.extras, so they cannot change it but
            // do see later changes made to that map.
            return Collections.unmodifiableMap(extras);
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getSignature() {
        return this.signature;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    @Override
    public final String localPath() {
        return path;
    }

    @Override
    public final String toString() {
        return String.format("p{ name: %s; version: %s, type: %d, sign: %s }", name, version, type, signature);
    }
}
