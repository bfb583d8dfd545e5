package com.kwai.video.wayne.extend.prefetcher;

import com.kwai.video.hodor.AbstractHodorPreloadTask;
import com.kwai.video.hodor.MediaPreloadPriorityTask;

/**
 * A prefetch of one plain video url; with a single url it has nothing to retry with.
 */
public class NomalPrefetchModel extends BasePrefetchModel {

    public NomalPrefetchModel(String url, String cacheKey, int priority) {
        this.playUrl = url;
        this.sourceUrl = url;
        this.cacheKey = cacheKey;
        this.priority = priority;
    }

    @Override
    public AbstractHodorPreloadTask createPreloadTask() {
        if (preloadTask == null) {
            preloadTask = new MediaPreloadPriorityTask(playUrl, cacheKey);
        }
        return preloadTask;
    }

    @Override
    public AbstractHodorPreloadTask retryWithNextUrl() {
        return null;
    }
}
