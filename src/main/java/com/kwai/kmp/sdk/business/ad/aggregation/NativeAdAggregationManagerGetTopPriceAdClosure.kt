/*
 * Suspending lambda that asks the AdCacheManager singleton for the ad object stored under the
 * scene name while holding NativeAdAggregationManager.cacheMutex.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * 获取缓存中价格最高的广告
 */
class NativeAdAggregationManagerGetTopPriceAdClosure(
    val cacheKey: AdSceneName
) : suspend (CoroutineScope) -> IBaseNativeAd? {
    override suspend fun invoke(scope: CoroutineScope): IBaseNativeAd? {
        NativeAdAggregationManager.cacheMutex.withLock {
            // The safe cast yields null both when the cache returns nothing and when the object is
            // not an IBaseNativeAd.
            return AdCacheManager.getInstance()
                .getAdObject(cacheKey.sceneName) as? IBaseNativeAd
        }
    }
}
