package com.kwai.video.hodor;

/**
 * Stand-in for the native download engine's preload of an HLS manifest, with the settings that
 * pick its quality (see AbstractHodorPreloadTask).
 */
public class HlsPreloadPriorityTask extends AbstractHodorPreloadTask {

    public static class HlsAdaptiveConfig {
        public String rateConfig;
        public int netType;
        public int deviceWidth;
        public int deviceHeight;
        public int switchCode = -1;
    }

    public final String manifest;
    public final HlsAdaptiveConfig config;

    public HlsPreloadPriorityTask(String manifest, HlsAdaptiveConfig config, String cacheKey) {
        this.manifest = manifest;
        this.config = config;
    }
}
