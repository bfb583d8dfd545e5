package com.kwai.video.wayne.extend.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player SDK's configs: each SDK's config, pushed by the host (updateSdkConifg) or else read
 * from the host's config manager by the SDK's name.
 */
public final class KSConfig {

    /** The host's config lookup by key. */
    public interface SdkConfigManager {
        String getConfig(String key);
    }

    private static final KSConfig sInstance = new KSConfig();

    private final Map<String, String> mSdkConfigs = new ConcurrentHashMap<>();
    private volatile SdkConfigManager mConfigManager;

    private KSConfig() {
    }

    public static KSConfig get() {
        return sInstance;
    }

    public void setSdkConfigManager(SdkConfigManager configManager) {
        mConfigManager = configManager;
    }

    public void updateSdkConifg(String sdkName, String config) {
        mSdkConfigs.put(sdkName, config == null ? "" : config);
    }

    public String getSdkConfig(String sdkName) {
        String config = mSdkConfigs.get(sdkName);
        if (config != null) {
            return config;
        }
        SdkConfigManager manager = mConfigManager;
        return manager != null ? manager.getConfig(sdkName) : null;
    }
}
