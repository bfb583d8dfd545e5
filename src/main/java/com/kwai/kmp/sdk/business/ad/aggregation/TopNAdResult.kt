/*
 * Reads the top count ads for a scene from the ad cache while holding the shared cache mutex, and
 * casts the result to native ads.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import kotlinx.coroutines.sync.withLock

suspend fun TopNAdResult(
    cacheKey: AdSceneName,
    count: Int
): List<IBaseNativeAd> {
    return NativeAdAggregationManager.cacheMutex.withLock {
        AdCacheManager.getInstance().getTopNAd(
            cacheKey.sceneName,
            count
        ) as List<IBaseNativeAd>
    }
}
