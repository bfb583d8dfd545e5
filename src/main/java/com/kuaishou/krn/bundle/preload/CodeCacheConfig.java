package com.kuaishou.krn.bundle.preload;

/**
 * Where a business bundle keeps its own code cache and how large it may grow, instead of the app's
 * files folder and the default size (KrnCodeCachePathManager keeps one per bundle id).
 */
public class CodeCacheConfig {

    public final String bundleId;
    public final String metaDiskCachePath;
    public final int maxCacheSize;

    public CodeCacheConfig(String bundleId, String metaDiskCachePath, int maxCacheSize) {
        this.bundleId = bundleId;
        this.metaDiskCachePath = metaDiskCachePath;
        this.maxCacheSize = maxCacheSize;
    }
}
