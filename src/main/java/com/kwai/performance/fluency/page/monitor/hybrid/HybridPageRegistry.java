/*
 * Tracks hybrid pages for the whole process through a singleton and two static maps: page keys to
 * KrnConfigWrapper, and a concurrent string-to-string map. Each page method first turns the page
 * object into a key with HybridPageUtils.getPageKey and does nothing when that key is null.
 * Lookups read the configs map, while remove, update and recycle events go on to
 * NativePageRegistry.listener.
 */
package com.kwai.performance.fluency.page.monitor.hybrid;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.kwai.performance.fluency.page.monitor.hybrid.model.KrnConfigWrapper;
import com.kwai.performance.fluency.page.monitor.hybrid.nativepage.NativePageRegistry;
import com.kwai.performance.fluency.page.monitor.hybrid.uitls.HybridPageUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HybridPageRegistry {
    public static final HybridPageRegistry instance = new HybridPageRegistry();
    @NotNull
    public static Map<String, KrnConfigWrapper> configs = new LinkedHashMap<>();
    @NotNull
    public static ConcurrentHashMap<String,String> keyValues = new ConcurrentHashMap<>();

    @NotNull
    public final Map<String, KrnConfigWrapper> getConfigs() {
        return configs;
    }

    @NotNull
    public final ConcurrentHashMap<String, String> getKeyValues() {
        return keyValues;
    }

    @Nullable
    public final KrnConfigWrapper findConfig(@Nullable final Object page) {
        // Returns null in two cases: when no key can be derived from the page, and when the key
        // has no entry.
        String key = HybridPageUtils.getPageKey(page);
        if (key != null) {
            return configs.get(key);
        }
        return null;
    }


    public final void removePage(@Nullable final Object page) {
        String key = HybridPageUtils.getPageKey(page);
        if (key != null) {
            // Neither map is changed here; the listener alone handles the removal.
            NativePageRegistry.listener.onPageRemove(key);
        }
    }

    public final void updatePage(@Nullable final Object page, @Nullable final String config) {
        String key = HybridPageUtils.getPageKey(page);
        if (key != null) {
            NativePageRegistry.listener.onPageUpdate(key, config);
        }
    }


    public final void recyclePage(@Nullable final Object page) {
        String key = HybridPageUtils.getPageKey(page);
        if (key != null) {
            NativePageRegistry.listener.onPageRecycle(key);
        }
    }

}
