/*
 * Acts as the load listener for a preloaded native ad, and both callbacks log the scene, ad type
 * and position id. When a valid ad finishes loading, it is added to the scene's cache from a
 * coroutine launched on the manager's main scope. onAdLoad therefore returns without waiting for
 * the cache write.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.components.logger.Logger
import kotlinx.coroutines.launch

class NativeAdAggregationManagerPreloadAdClosure1x1(val config: AggregationSceneConfig, val nativeAd: IBaseNativeAd) : INativeAdLoadListener {

    /**
     * Errors are only logged; nothing is cached or retried here.
     */
    override fun onAdError(errorCode: Int, desc: String) {
        Logger.d("NativeAdAggregationManager", "load error:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} error:${desc}")
    }

    override fun onAdLoad() {
        Logger.d("NativeAdAggregationManager", "load finish:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId}" +
            " isvalid:${nativeAd.isValid()} ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid}  desc:${nativeAd.adDesc}")
        // An ad can finish loading and still be invalid. Such an ad is logged but never cached.
        if (nativeAd.isValid()) {
            Logger.d("NativeAdAggregationManager", "add ad to cache:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId}" +
                " isvalid:${nativeAd.isValid()} ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid} desc:${nativeAd.adDesc}")
            NativeAdAggregationManager.mainScope.launch {
                NativeAdAggregationManager.addAdToCache(config.adSceneName, nativeAd)
            }
        }
    }
}
