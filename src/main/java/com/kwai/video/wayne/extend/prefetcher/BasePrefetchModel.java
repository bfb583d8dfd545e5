/*
 * Holds the shared state of one prefetch entry: priority, preload type, URLs, cache key and
 * callback, a retry counter, and the current preload task. Subclasses create that task and replace
 * it on retry.
 */
package com.kwai.video.wayne.extend.prefetcher;

import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.hodor.AbstractHodorPreloadTask;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePrefetchModel {
    /**
     * An empty marker annotation on int preload-type fields and parameters; it declares no
     * elements.
     */
    public @interface VodPreloadType {

    }

    public boolean running;
    public int priority;
    public @VodPreloadType int preloadType;
    public String playUrl;
    /**
     * getRetryCount returns this same AtomicInteger, so increments made by callers change this
     * model's count.
     */
    public AtomicInteger retryCount = new AtomicInteger();
    public String sourceUrl;
    public String taskKeyUnused;
    public AwesomeCacheCallback cacheCallback;
    public String cacheKey;
    /**
     * Subclasses cache the created task here and overwrite it when they retry.
     */
    public AbstractHodorPreloadTask preloadTask;

    public String getPlayUrl() {
        return playUrl;
    }

    public AwesomeCacheCallback getCacheCallback() {
        return cacheCallback;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getPriority() {
        return priority;
    }

    public AtomicInteger getRetryCount() {
        return retryCount;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    // create preload task
    public abstract AbstractHodorPreloadTask createPreloadTask();

    public abstract AbstractHodorPreloadTask retryWithNextUrl();
}
