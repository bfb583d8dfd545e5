package com.kuaishou.krn.bundle.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The code cache folders of business bundles: a bundle preloaded with its own cache path and size
 * (KrnReactRootPreloadManager) is found here when its page starts an engine or reads its cache,
 * until the host removes it (KrnManager.removeCodeCacheConfig).
 */
public final class KrnCodeCachePathManager {

    private static final KrnCodeCachePathManager INSTANCE = new KrnCodeCachePathManager();

    private final Map<String, CodeCacheConfig> mConfigs = new ConcurrentHashMap<>();

    private KrnCodeCachePathManager() {
    }

    public static KrnCodeCachePathManager getInstance() {
        return INSTANCE;
    }

    public void addCodeCacheConfig(String bundleId, CodeCacheConfig config) {
        if (bundleId != null && config != null) {
            mConfigs.put(bundleId, config);
        }
    }

    public CodeCacheConfig getBundleCodeCacheConfig(String bundleId) {
        return bundleId == null ? null : mConfigs.get(bundleId);
    }

    public void removeCodeCacheConfig(KrnPreloadBundle bundle) {
        if (bundle != null && bundle.getBundleId() != null) {
            mConfigs.remove(bundle.getBundleId());
        }
    }
}
