/*
 * Handles the result of one ad load inside a preload batch. On success it logs the result, shares
 * the Kwai request id with the rest of the batch and queues the ad for caching; on failure it only
 * logs. Each instance is bound to one ad, the scene config it was loaded for and the batch list
 * that ad belongs to. The success path runs in a fixed order: llsid propagation first, then the
 * validity and cpm checks, then an asynchronous handoff on NativeAdAggregationManager.ioScope to
 * PreloadAdOnAdLoad with the config and the ad.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.service.ad.AdType
import kotlinx.coroutines.launch

/**
 * this class is used for enable pre load ad, such as when  ad load successfully ,
 * will  be notified by this listener,and NativeAdAggregationManager will enqueue the ad to its caches
 */
class PreloadAdLoadListener(
    private val config: AggregationSceneConfig,
    private val nativeAd: IBaseNativeAd,
    private val batchNativeAds: List<IBaseNativeAd>
): INativeAdLoadListener  {
    override fun onAdLoad() {
        Logger.d(
            "NativeAdAggregationManager",
            "load finish:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} isvalid:${nativeAd.isValid} ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid}  desc:${nativeAd.adDesc}"
        )
        
        // 如果是 AdType.KWAI 类型广告且load成功，将llsid传递给其他广告
        if (nativeAd.adScene.adType == AdType.KWAI && nativeAd.isValid) {
            val llsid = nativeAd.getLlsid()
            // A zero llsid counts as absent, so nothing is propagated. The logged count assumes
            // this ad is itself one of batchNativeAds.
            if (llsid != 0L) {
                Logger.d(
            "NativeAdAggregationManager",
                    "preloadAd: kwaiAd loaded llsid=$llsid, propagate to ${batchNativeAds.size - 1} other ads"
                )
                // 将llsid写入其他广告的AdScene
                batchNativeAds.forEach { otherAd ->
                    if (otherAd != nativeAd) {
                        // A missing extra map is treated as empty. The plus operator builds a new
                        // map that replaces the old one, so an earlier kwaiAdLlsid entry is
                        // overwritten; for example extra {a=1} becomes {a=1, kwaiAdLlsid=llsid}.
                        val otherExtra = otherAd.adScene.extra ?: emptyMap()
                        otherAd.adScene.extra = otherExtra + mapOf("kwaiAdLlsid" to llsid)
                    }
                }
            }
        }
        
        // The llsid sharing above has already happened even if the cpm filter below rejects this
        // ad. An invalid ad stops here with only the load log.
        if (nativeAd.isValid) {
            // 如果当前场景需要按 cpm 过滤，则在 add 到 cache 之前进行 cpm 的过滤
            if (NativeAdAggregationManager.shouldFilterByCpm(config.adSceneName)) {
                if (!NativeAdAggregationManager.isAdCpmValid(nativeAd, config.adSceneName)) {
                    Logger.d(
            "NativeAdAggregationManager",
                        "preloadAd ad by cpm filter:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} ecpm:${nativeAd.ecpm} bidecpm:${nativeAd.ecpmForBid}"
                    )
                    // A rejected ad is neither cached nor destroyed here.
                    return
                }
            }

            Logger.d(
            "NativeAdAggregationManager",
                "add ad to cache:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} isvalid:${nativeAd.isValid} ecpm:${nativeAd.ecpm} discount:${nativeAd.adScene.bidDiscount} + bidecpm:${nativeAd.ecpmForBid} desc:${nativeAd.adDesc}"
            )

            // 使用协程处理预加载广告成功的回调
            NativeAdAggregationManager.ioScope.launch {
                // The work is launched asynchronously, so onAdLoad returns before
                // PreloadAdOnAdLoad has run.
                PreloadAdOnAdLoad(config, nativeAd)
            }
        }
    }

    /**
     * Failures are only logged; this listener does not retry or touch the other ads in the batch.
     */
    override fun onAdError(errorCode: Int, error: String) {
        Logger.d(
            "NativeAdAggregationManager",
            "load error:${config.adSceneName.sceneName} adtype: ${nativeAd.adScene.adType} posid:${nativeAd.adScene.posId} error:$error"
        )
    }
}
