/*
 * Suspending lambda that delegates to NativeAdAggregationManager.getTopPriceAdWithCpmFilter for
 * the scene; unlike the plain top-price lookup, it takes no cacheMutex itself.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import kotlinx.coroutines.CoroutineScope

/**
 * 获取缓存中经过 cpm 过滤后价格最高的广告
 */
class NativeAdAggregationManagerGetTopPriceAdClosure2(
    val cacheKey: AdSceneName
) : suspend (CoroutineScope) -> IBaseNativeAd? {
    override suspend fun invoke(scope: CoroutineScope): IBaseNativeAd? {
        return NativeAdAggregationManager.getTopPriceAdWithCpmFilter(cacheKey)
    }
}
