package com.kwai.kmp.sdk.business.ad.aggregation.log

/**
 * What happened to a cached ad, reported as FeedCacheReportMsg.status by AdCacheMonitor.
 */
enum class FeedCacheStatus(val status: Int) {
    SAVED(1),
    USED(2),
    REMOVED(3),
    MISSED(4)
}
