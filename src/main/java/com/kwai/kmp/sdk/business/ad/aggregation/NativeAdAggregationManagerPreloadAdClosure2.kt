/*
 * Handles the load result of one native ad from a batch preload for a scene. When a valid KWAI ad
 * loads with a nonzero llsid, it copies that llsid into the extra map of every other ad in the
 * batch. A valid ad is then either dropped by the scene's cpm filter or passed to a coroutine
 * launched on NativeAdAggregationManager.ioScope. Load errors are only logged.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.service.ad.AdType
import kotlinx.coroutines.launch

class NativeAdAggregationManagerPreloadAdClosure2(
    private val config: AggregationSceneConfig,
    private val nativeAd: IBaseNativeAd,
    private val batchNativeAds: List<IBaseNativeAd>,
) : INativeAdLoadListener {
    override fun onAdLoad() {
        Logger.d(
            "NativeAdAggregationManager",
            "load finish:" + config.adSceneName.sceneName + " adtype: " + nativeAd.adScene.adType + " posid:" + nativeAd.adScene.posId + " isvalid:" + nativeAd.isValid + " ecpm:"+ nativeAd.ecpm + " discount:" + nativeAd.adScene.bidDiscount + " + bidecpm:" + nativeAd.ecpmForBid + "  desc:" + nativeAd.adDesc
        )
        if (nativeAd.adScene.adType == AdType.KWAI && nativeAd.isValid) {
            val llsid = nativeAd.llsid
            // A zero llsid counts as absent, so nothing is copied.
            if (llsid != 0L) {
                Logger.d(
                    "NativeAdAggregationManager",
                    "preloadAd: kwaiAd loaded llsid=" + llsid + ", propagate to " + (batchNativeAds.size - 1) + " other ads"
                )
                for (otherAd in batchNativeAds) {
                    // Uses an identity check, so only the loaded ad itself is skipped, even if
                    // another ad in the batch is equal to it.
                    if (otherAd !== nativeAd) {
                        val existing = otherAd.adScene.extra
                        // Builds a new map instead of changing the old one. A null extra starts as
                        // empty, and any earlier kwaiAdLlsid value is replaced because the
                        // right-hand map wins.
                        otherAd.adScene.extra = (if (existing != null) existing else emptyMap<String, Any>()) + mapOf("kwaiAdLlsid" to llsid)
                    }
                }
            }
        }
        if (nativeAd.isValid) {
            // The filter applies only to scenes that enable it. An ad that fails the check returns
            // here and never reaches the cache step.
            if (NativeAdAggregationManager.shouldFilterByCpm(config.adSceneName) && !NativeAdAggregationManager.isAdCpmValid(
                    nativeAd
                )
            ) {
                Logger.d(
                    "NativeAdAggregationManager",
                    "preloadAd ad by cpm filter:" + config.adSceneName.sceneName + " adtype: " + nativeAd.adScene.adType + " posid:" + nativeAd.adScene.posId + " ecpm:" + nativeAd.ecpm + " bidecpm:" + nativeAd.ecpmForBid
                )
                return
            }
            Logger.d(
                "NativeAdAggregationManager",
                "add ad to cache:" + config.adSceneName.sceneName + " adtype: " + nativeAd.adScene.adType + " posid:" + nativeAd.adScene.posId + " isvalid:" + nativeAd.isValid + " ecpm:" + nativeAd.ecpm + " discount:" + nativeAd.adScene.bidDiscount + " + bidecpm:" + nativeAd.ecpmForBid + " desc:" + nativeAd.adDesc
            )
            // Runs asynchronously, so onAdLoad returns before this work finishes.
            NativeAdAggregationManager.ioScope.launch(
                block = NativeAdAggregationManagerPreloadAdOnAdLoadClosure2x1(
                    config, nativeAd
                )
            )
        }
    }

    /**
     * Does not retry or notify anyone else.
     */
    override fun onAdError(errorCode: Int, s: String) {
        Logger.d(
            "NativeAdAggregationManager",
            "load error:" + config.adSceneName.sceneName + " adtype: " + nativeAd.adScene.adType + " posid:" + nativeAd.adScene.posId + " error:" + s
        )
    }
}
