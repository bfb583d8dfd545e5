package com.kwai.theater.api.host.video;

import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;

/**
 * Implemented in HostVideoPrefetch.
 */
public interface IHostMediaPrefetch {
    void addPrefetchTask(HostVideoPrefetchModel prefetchModel);

    void removeAllPrefetchTask();

    void removePrefetchTask(HostVideoPrefetchModel prefetchModel);
}
