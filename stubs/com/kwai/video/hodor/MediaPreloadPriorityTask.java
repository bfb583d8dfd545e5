package com.kwai.video.hodor;

/**
 * Stand-in for the native download engine's preload of one plain video url (see
 * AbstractHodorPreloadTask).
 */
public class MediaPreloadPriorityTask extends AbstractHodorPreloadTask {
    public final String url;
    public final String cacheKey;

    public MediaPreloadPriorityTask(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }
}
