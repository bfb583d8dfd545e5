/*
 * Loads one native ad per configured scene in parallel on the caller's scope, each limited by the
 * config timeout when that timeout is positive. The highest-bid cached ad for the scene name, if
 * there is one, joins the same list. The list is sorted by ecpmForBid, highest first. The first
 * entry is the winner only if it is valid. Every later valid entry whose scene allows caching goes
 * back into the cache. All async blocks append to one shared mutable list.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import com.kwai.kmp.sdk.business.ad.result.AdLoadResult
import com.kwai.kmp.sdk.business.ad.aggregation.log.FeedCacheReportMsg
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.IAdService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Targeting: load Ad from advertising platform
 *  - config is single scene or multi-scene,
 *  - ecpm ranking,
 *  - timeout error handling
 */
internal class NativeAdAggregationManagerLoadAdClosure2(
    private val config: AggregationSceneConfig,
    private val context: PlatformContext
) : suspend (CoroutineScope) -> AdLoadResult {

    override suspend fun invoke(scope: CoroutineScope): AdLoadResult {
        if (config.scenes.isEmpty()) {
            Logger.e("NativeAdAggregationManager", "loadFeedAd Ad configs cannot be empty")
            return AdLoadResult(null)
        }
        if (config.adStyle == AdStyle.UNKNOWN) {
            Logger.e("NativeAdAggregationManager", "loadFeedAd Ad style invalid:" + config.adStyle)
            return AdLoadResult(null)
        }

        NativeAdAggregationManager.currentAdSceneSet.add(config.adSceneName.sceneName)

        val adService = ServiceManager.getService(IAdService::class)

        Logger.d("NativeAdAggregationManager", "loadFeedAd Start loading ads, configs count: ${config.scenes.size} timeout:${config.timeoutInterval}")
        val result = mutableListOf<AdLoadInfo>()
        // Each scene becomes its own async child, and awaitAll suspends until every child
        // finishes. A scene with no ad service or no native ad adds nothing to the result.
        config.scenes.map {
            scope.async {
                // A scene with no style of its own takes the config's style, and this changes the
                // scene object itself.
                if (it.adStyle == AdStyle.UNKNOWN) {
                    it.adStyle = config.adStyle
                }
                adService?.getNativeAd(it)?.let {
                    value ->
                    try {
                        val adInfo = AdLoadInfo(value, false, null)
                        val realLoadFunc = NativeAdAggregationManagerLoadAdDeferredListRealLoadFuncClosure2x1x1x1x1(config, value, context, adInfo)
                        // A timeout of zero or less waits for the load with no time limit.
                        if (config.timeoutInterval <= 0) {
                            realLoadFunc()
                        } else {
                            val timeoutResult = withTimeoutOrNull(
                                config.timeoutInterval,
                                NativeAdAggregationManagerLoadAdDeferredListResultClosure2x1x1x1x1(realLoadFunc)
                            )
                            // A null result means the timeout fired. An error already set by the
                            // load is kept; otherwise a timeout error with code 0 is recorded.
                            if (timeoutResult == null) {
                                adInfo.error = adInfo.error ?: AdLoadException(0, "timeout")
                            }
                        }
                        // Timed-out or failed loads are still added and take part in ranking.
                        result.add(adInfo)
                    } catch (e: Throwable) {
                        // Other throwables are logged and dropped, so one failing scene never
                        // cancels the others in awaitAll.
                        if (e is CancellationException) throw e
                        Logger.e("NativeAdAggregationManager", "Throwable:$e ")
                    }
                }
            }
        }.awaitAll()

        // Add cached feed ad to ranking
        NativeAdAggregationManager.getTopPriceAd(config.adSceneName)?.let {
            // The cached ad is marked fromCache, so that if it wins, its use can be reported as a
            // cache hit.
            Logger.d("NativeAdAggregationManager", "get top cached ad:${it.adScene.adType} valid:${it.isValid()} + ecpm:${it.ecpm} + discount:${it.adScene.bidDiscount} + bidecpm:${it.ecpmForBid}")
            result.add(AdLoadInfo(it, true, null))
        } ?: run {
            // When there is no cached ad, a miss is reported with the style and the scene name as
            // the cache key.
            val adCacheReportMsg = FeedCacheReportMsg()
            adCacheReportMsg.ad_style = config.adStyle.style
            adCacheReportMsg.cache_key = config.adSceneName.sceneName
            NativeAdAggregationManager.reportAdCacheMissed(adCacheReportMsg)
        }

        // Example: fresh ads at ecpmForBid 50 and 80 plus a cached ad at 60 sort to 80, 60, 50, so
        // the 80 ad is checked as the winner.
        if (result.isNotEmpty() && result.size > 1) {
            result.sortByDescending { it.nativeAd.ecpmForBid }
        }

        var winAd = result.firstOrNull()
        // Only index 0 is checked. If it is invalid, no winner is returned, even when a later
        // entry is valid.
        if (winAd != null && winAd.nativeAd.isValid()) {
            Logger.d("NativeAdAggregationManager", "win ad is:${winAd.nativeAd.adScene.adType} ecpm:${winAd.nativeAd.ecpm} discount:${winAd.nativeAd.adScene.bidDiscount} + bidecpm:${winAd.nativeAd.ecpmForBid}")
            if (winAd.fromCache) {
                NativeAdAggregationManager.reportAdCacheUsed(config.adSceneName, winAd.nativeAd)
            }
        } else {
            Logger.d("NativeAdAggregationManager", "no valid ad")
            winAd = null
        }

        // Entries after index 0 go back to the cache when they are valid and their scene allows
        // caching, and this includes a cached ad that lost. Index 0 is skipped even when it was
        // invalid.
        result.forEachIndexed { index, item ->
            if (index > 0 && item.nativeAd.isValid() && item.nativeAd.adScene.useCache) {
                Logger.d("NativeAdAggregationManager", "add ad to cache:${item.nativeAd.adScene.adType} posid:${item.nativeAd.adScene.posId} ecpm:${item.nativeAd.ecpm} discount:${item.nativeAd.adScene.bidDiscount} + bidecpm:${item.nativeAd.ecpmForBid}")
                NativeAdAggregationManager.addAdToCache(config.adSceneName, item.nativeAd)
            }
        }

        // An invalid first entry is not returned as the winner.
        return AdLoadResult(winAd, result)
    }
}
