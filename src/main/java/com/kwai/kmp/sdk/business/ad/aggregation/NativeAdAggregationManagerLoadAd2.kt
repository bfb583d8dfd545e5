/*
 * Runs one aggregated native-ad load. Each configured scene is requested in parallel through the
 * ad service, and each load is awaited, with a timeout when one is set. The highest-priced cached
 * ad for the scene then joins these candidates. Candidates are ranked by ecpm or bid ecpm, and the
 * top one wins only if it passes the cpm filter and is valid. The other valid, cache-enabled
 * candidates that pass the filter go into the cache that NativeAdAggregationManager shares.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.log.FeedCacheReportMsg
import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import com.kwai.kmp.sdk.business.ad.result.AdLoadResult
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

private const val TAG = "NativeAdAggregationManager"

/**
 * Returns an empty result when there are no scenes or the style is UNKNOWN. Otherwise it returns
 * the winner, or null, together with the whole ranked candidate list, losers included.
 */
suspend fun CoroutineScope.loadAd(
  aggregationConfigs: AggregationSceneConfig,
  context: PlatformContext
): AdLoadResult {
  if (aggregationConfigs.scenes.isEmpty()) {
    Logger.e(TAG, "loadFeedAd Ad configs cannot be empty")
    return AdLoadResult(null)
  }
  if (aggregationConfigs.adStyle == AdStyle.UNKNOWN) {
    Logger.e(
      TAG,
      "loadFeedAd Ad style invalid:${aggregationConfigs.adStyle}"
    )
    return AdLoadResult(null)
  }

  println("aggregation begin load ad")

  // Records the scene name in the manager's shared scene set before any load starts.
  NativeAdAggregationManager.currentAdSceneSet.add(aggregationConfigs.adSceneName.sceneName)

  // If no IAdService is registered, every async block yields null, so only a cached ad can win.
  val adService = ServiceManager.serviceMap[IAdService.serviceName] as? IAdService
  Logger.d(
    TAG,
    "loadFeedAd Start loading ads, configs count: ${aggregationConfigs.scenes.size} timeout:${aggregationConfigs.timeoutInterval}"
  )

  val deferredResults = aggregationConfigs.scenes.map { config ->
    async {
      // A scene with no style of its own takes the aggregate style, and this changes the config
      // object in place.
      if (config.adStyle == AdStyle.UNKNOWN) {
        config.adStyle = aggregationConfigs.adStyle
      }

      adService?.getNativeAd(config)?.let { ad ->
        var adErrMsg: AdLoadInfo? = null
        try {
          adErrMsg = AdLoadInfo(ad, false, null)
          // A timeoutInterval of zero or less waits for the load with no limit.
          if (aggregationConfigs.timeoutInterval <= 0L) {
            adErrMsg?.error = with(NativeAdAggregationManager) { ad.awaitLoad(context) }.error
          } else {
            // withTimeoutOrNull returns null when time runs out, so a timed-out ad stays a
            // candidate. Its error becomes AdLoadException(0, "timeout") unless an error was
            // already set.
            withTimeoutOrNull(aggregationConfigs.timeoutInterval) {
              adErrMsg?.error = with(NativeAdAggregationManager) { ad.awaitLoad(context) }.error
            } ?: run {
              adErrMsg.error = adErrMsg.error ?: AdLoadException(0, "timeout")
            }
          }
          adErrMsg
        } catch (e: Throwable) {
          // Cancellation is rethrown so the parent scope can cancel. Any other failure drops only
          // this scene's candidate.
          if (e is CancellationException) throw e
          Logger.e(TAG, "Throwable:" + e + " ")
          null
        }
      }
    }
  }

  val adList = deferredResults.awaitAll().filterNotNull().toMutableList()

  val args = aggregationConfigs.adSceneName
  val cacheAd = NativeAdAggregationManager.getTopPriceAdInner(args)
  if (cacheAd != null) {
    Logger.d(
      TAG,
      "get top cached ad:${cacheAd.adScene.adType} " +
          "valid:${cacheAd.isValid()} + ecpm:${cacheAd.getEcpm()} + discount:${cacheAd.adScene.bidDiscount} + " +
          "bidecpm:${cacheAd.getEcpmForBid()}"
    )

    // The cached ad is marked fromCache and competes with the freshly loaded ads.
    adList.add(AdLoadInfo(cacheAd, true, null))
  } else {
    Logger.d(TAG, "cache ad is empty")
    // A cache miss is reported with the style and scene name.
    FeedCacheReportMsg().apply {
      ad_style = aggregationConfigs.adStyle.style
      cache_key = aggregationConfigs.adSceneName.sceneName
    }.let {
      NativeAdAggregationManager.reportAdCacheMissed(it)
    }
  }
  if (adList.isNotEmpty()) {
    if (adList.size > 1) {
      // Under cpm filtering the ranking uses raw ecpm, and otherwise it uses bid ecpm. For
      // example, bid ecpm values 5, 9 and 7 are ordered 9, 7, 5.
      adList.sortByDescending {
        Logger.e(TAG, "haha =${NativeAdAggregationManager.shouldFilterByCpm(aggregationConfigs.adSceneName)}")

        if (NativeAdAggregationManager.shouldFilterByCpm(aggregationConfigs.adSceneName)) {
          it.nativeAd.getEcpm()
        } else {
          it.nativeAd.getEcpmForBid()
        }
      }
    }
  }
  var winAd = adList.firstOrNull()
  winAd?.let {
    // A winner that fails the cpm check becomes null. The next candidate is not promoted; it stays
    // in adList and may be cached below.
    if (NativeAdAggregationManager.shouldFilterByCpm(aggregationConfigs.adSceneName) &&
      NativeAdAggregationManager.isAdCpmValid(it.nativeAd, aggregationConfigs.adSceneName).not()
    ) {
      Logger.d(
        TAG,
        "win ad filtered by cpm:${aggregationConfigs.adSceneName.sceneName} ecpm:${it.nativeAd.getEcpm()}"
      )
      winAd = null
    }
  }
  // An invalid winner is logged as no valid ad and is not returned as the winner.
  if (winAd != null && winAd!!.nativeAd.isValid()) {
    Logger.d(
      TAG,
      "win ad is:${winAd!!.nativeAd.adScene.adType} ecpm:${winAd!!.nativeAd.getEcpm()} discount:${winAd!!.nativeAd.adScene.bidDiscount} " +
          "+ bidecpm:${winAd!!.nativeAd.getEcpmForBid()}"
    )
    // Cache use is reported only when the winner came from the cache.
    if (winAd!!.fromCache) {
      NativeAdAggregationManager.reportAdCacheUsed(
        aggregationConfigs.adSceneName,
        winAd!!.nativeAd
      )
    }
  } else {
    Logger.d(TAG, "no valid ad")
    winAd = null
  }
  // Index 0 is skipped because it is the top-ranked ad, even when it was rejected as the winner.
  // Every later ad is cached only if it is valid, has useCache set and, under cpm filtering, is
  // cpm-valid.
  adList.forEachIndexed { index, adLoadInfo ->
    if (index > 0) {
      // cache ad if valid
      if (adLoadInfo.nativeAd.isValid() && adLoadInfo.nativeAd.adScene.useCache) {
        // 如果使用 cpm 过滤，只有cpm valid 的广告进入cache
        if (NativeAdAggregationManager.shouldFilterByCpm(aggregationConfigs.adSceneName) &&
          !NativeAdAggregationManager.isAdCpmValid(adLoadInfo.nativeAd, aggregationConfigs.adSceneName)
        ) {
          Logger.d(
            TAG,
            "loadAd ad by cpm filter:${aggregationConfigs.adSceneName.sceneName} " +
                "adtype: ${adLoadInfo.nativeAd.adScene.adType} posid:${adLoadInfo.nativeAd.adScene.posId} ecpm:${adLoadInfo.nativeAd.getEcpm()} bidecpm:${adLoadInfo.nativeAd.getEcpmForBid()}"
          )
        } else {
          Logger.d(
            TAG,
            "add ad to cache:${adLoadInfo.nativeAd.adScene.adType} " +
                "posid:${adLoadInfo.nativeAd.adScene.posId} ecpm:${adLoadInfo.nativeAd.getEcpm()} " +
                "discount:${adLoadInfo.nativeAd.adScene.bidDiscount} + bidecpm:${adLoadInfo.nativeAd.getEcpmForBid()}"
          )

          NativeAdAggregationManager.addAdToCache(aggregationConfigs.adSceneName, adLoadInfo.nativeAd)
        }
      } else {
        Logger.d(
          TAG,
          "discard, isValid: ${adLoadInfo.nativeAd.isValid()}, " +
              "useCache: ${adLoadInfo.nativeAd.adScene.useCache}, " +
              "${adLoadInfo.nativeAd.adScene.adType} " +
              "posid:${adLoadInfo.nativeAd.adScene.posId} ecpm:${adLoadInfo.nativeAd.getEcpm()} " +
              "discount:${adLoadInfo.nativeAd.adScene.bidDiscount} + bidecpm:${adLoadInfo.nativeAd.getEcpmForBid()}"
        )
      }
    }
  }

  return AdLoadResult(winAd, adList)

}

/**
 * Builds the init config from just the scene name and style of the aggregate config.
 */
fun createAdInitConfig(aggregationConfigs: AggregationSceneConfig): AdInitConfig {
  return AdInitConfig(
    scenePos = aggregationConfigs.adSceneName,
    adStyle = aggregationConfigs.adStyle,
  )
}
