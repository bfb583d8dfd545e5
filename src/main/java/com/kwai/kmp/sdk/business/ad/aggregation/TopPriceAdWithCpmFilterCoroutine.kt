package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd

/**
 * 通过 [NativeAdAggregationManager.getTopPriceAdWithCpmFilter] 获取 [cacheKey] 场景下的广告。
 */
suspend fun TopPriceAdWithCpmFilterCoroutine(cacheKey: AdSceneName): IBaseNativeAd? =
    NativeAdAggregationManager.getTopPriceAdWithCpmFilter(cacheKey)
