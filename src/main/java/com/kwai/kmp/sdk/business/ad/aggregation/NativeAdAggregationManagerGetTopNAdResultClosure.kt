/*
 * Suspending lambda that requests count ads for a scene from the AdCacheManager singleton while
 * holding NativeAdAggregationManager.cacheMutex, so the read cannot interleave with other code
 * holding that mutex.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

// ========== 获取缓存广告结果 ==========
/**
 * 获取缓存中的广告
 */
class NativeAdAggregationManagerGetTopNAdResultClosure(
    val cacheKey: AdSceneName,
    val count: Int
) : suspend (CoroutineScope) -> List<IBaseNativeAd> {
    override suspend fun invoke(scope: CoroutineScope): List<IBaseNativeAd> {
        NativeAdAggregationManager.cacheMutex.withLock {
            val topN = AdCacheManager.getInstance()
                .getTopNAd(cacheKey.sceneName, count)
            // The cast is unchecked, so a non-IBaseNativeAd element fails only when it is used,
            // not here.
            @Suppress("UNCHECKED_CAST")
            return topN as List<IBaseNativeAd>
        }
    }
}
