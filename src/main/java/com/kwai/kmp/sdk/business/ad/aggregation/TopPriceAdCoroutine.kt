/*
 * Reads the scene's cached ad while holding the shared cache mutex. A null or non-native result
 * becomes null through the safe cast.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import kotlinx.coroutines.sync.withLock

/// 返回[cacheKey]对应缓存中的 eCPM 最高的广告实例
suspend fun TopPriceAdCoroutine(cacheKey: AdSceneName): IBaseNativeAd? =
    NativeAdAggregationManager.cacheMutex.withLock {
        AdCacheManager.getInstance().getAdObject(cacheKey.sceneName) as? IBaseNativeAd
    }
