package com.kwai.video.hodor.logEvent;

import com.kwai.video.cache.AcCallBackInfo;

/**
 * Stand-in for the native download engine's CDN log sink, which the host implements: cache usage,
 * each finished download and task stats.
 */
public interface CdnLogReporter {
    void logCacheUsage(String cacheUsage);

    void logReport(AcCallBackInfo acCallBackInfo, CdnStatEvent cdnStatEvent);

    void logTaskStat(String taskStatInfo);

    void fillStatEvent(AcCallBackInfo acCallBackInfo, CdnStatEvent cdnStatEvent);
}
