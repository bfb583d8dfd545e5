/*
 * Loads one native ad for an aggregation scene, logs its start and its outcome, and records any
 * failure on a shared AdLoadInfo.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext

class RealLoadFunc(
    private val config: AggregationSceneConfig,
    private val nativeAd: IBaseNativeAd,
    private val context: PlatformContext,
    private val realLoadInfo: AdLoadInfo,
) {
    suspend operator fun invoke() {
        Logger.d("NativeAdAggregationManager", "load start:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId}")
        // awaitLoad is an extension declared inside NativeAdAggregationManager, so with() brings
        // it into scope. It suspends until the load finishes.
        val loadInfo = with(NativeAdAggregationManager) { nativeAd.awaitLoad(context) }
        if (loadInfo.error != null) {
            Logger.d(
                "NativeAdAggregationManager",
                "load failed::${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} error:${loadInfo.error?.errorCode} ${loadInfo.error?.errorMsg}"
            )
        } else {
            Logger.d("NativeAdAggregationManager", "load finish::${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType}  posid:${nativeAd.adScene.posId} valid:${nativeAd.isValid} + ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid}")
        }
        // Only the first error is kept. When several loads share realLoadInfo, a later failure
        // never overwrites an earlier one, and a success leaves it unchanged.
        realLoadInfo.error = realLoadInfo.error ?: loadInfo.error
    }

}
