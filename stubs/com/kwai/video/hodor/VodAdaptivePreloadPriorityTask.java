package com.kwai.video.hodor;

/**
 * Stand-in for the native download engine's preload of a short video manifest, with the settings
 * that pick its quality (see AbstractHodorPreloadTask).
 */
public class VodAdaptivePreloadPriorityTask extends AbstractHodorPreloadTask {

    public static class VodAdaptiveInit {
        public String rateConfig;
        public boolean lowDevice;
        public int netType;
        public int devResWidth;
        public int devResHeigh;
        public int manifestType;
        public int switchCode = -1;
    }

    public final String manifest;
    public final VodAdaptiveInit init;

    public VodAdaptivePreloadPriorityTask(String manifest, VodAdaptiveInit init) {
        this.manifest = manifest;
        this.init = init;
    }
}
