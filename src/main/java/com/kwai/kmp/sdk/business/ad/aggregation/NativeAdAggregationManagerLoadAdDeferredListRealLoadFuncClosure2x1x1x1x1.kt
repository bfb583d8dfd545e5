/*
 * One load task for a single native ad in an aggregation scene. It logs the start, then suspends
 * in awaitLoad until the ad reports back, and logs either the failure or the success details. It
 * then folds the outcome into realLoadInfo, which acts as an accumulator across the tasks that
 * share it. Once realLoadInfo has an error, a later error never replaces it, and a successful load
 * leaves it unchanged.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext

class NativeAdAggregationManagerLoadAdDeferredListRealLoadFuncClosure2x1x1x1x1(
    val config: AggregationSceneConfig,
    val nativeAd: IBaseNativeAd,
    val context: PlatformContext,
    val realLoadInfo: AdLoadInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        Logger.d("NativeAdAggregationManager", "load start:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId}")
        // awaitLoad is an extension declared inside NativeAdAggregationManager, so with() makes
        // that object the scope for the call.
        val adloadInfo = with(NativeAdAggregationManager) { nativeAd.awaitLoad(context) }
        if (adloadInfo.error != null) {
            Logger.d(
                "NativeAdAggregationManager",
                "load failed::${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} error:${adloadInfo.error?.errorCode} ${adloadInfo.error?.errorMsg}"
            )
        } else {
            // Success details cover validity, the raw ecpm, the bid discount and the ecpm used for
            // bidding.
            Logger.d(
                "NativeAdAggregationManager",
                "load finish::${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType}  posid:${nativeAd.adScene.posId} valid:${nativeAd.isValid()} + ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid}"
            )
        }
        // 保留第一个出现的错误
        realLoadInfo.error = if (realLoadInfo.error == null) adloadInfo.error else realLoadInfo.error
    }
}
