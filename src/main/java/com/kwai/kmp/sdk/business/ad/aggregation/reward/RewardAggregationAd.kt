/*
 * Loads one reward ad for each configured AdScene at once and, once every started load has
 * reported or the timeout fires, gives the listener the valid ad with the highest eCPM and
 * destroys the rest. loadAd resets the state, arms the timer and starts the loads. Each load
 * callback goes through handleAdLoadFinish, which counts completions. chooseBestAd runs once per
 * load, guarded by loadFinished.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.reward

import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.platform.PlatformTimer
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.IAdService

class RewardAggregationAd(private val loadConfigs: List<AdScene>) {

    private val TAG: String = "KMPRewardAggregationAd"

    private val allRewardAd: ArrayList<IBaseRewardAd> by lazy { arrayListOf() }
    private var loadListener: RewardAggregationAdListener? = null
    private var loadFinishCount: Int = 0
    private var timerId: Int = 0
    private var loadFinished: Boolean = false
    private var loading: Boolean = false
    private var addingAds: Boolean = false

    private fun handleAdLoadFinish() {
        // The count rises even when the check fails. addingAds stops an early pick while loadAd is
        // still adding ads: if the first ad reports synchronously, 1 >= size 1 would otherwise
        // finish before the others join.
        if (++loadFinishCount >= allRewardAd.size && !addingAds) {
            chooseBestAd()
        }
    }

    private fun chooseBestAd() {
        // Stops a pending timeout from firing after all loads have reported.
        PlatformTimer.clearTimeout(timerId)
        // Both the timer and the final callback can land here; only the first one delivers a
        // result.
        if (loadFinished) {
            return
        }
        loadFinished = true
        var bestAd: IBaseRewardAd? = null
        for (ad in allRewardAd) {
            Logger.d(TAG, "compare ecpm:" + ad.isValid() + "," + ad.adScene.adType + "," + ad.getEcpm())
            if (ad.isValid()) {
                if (bestAd == null) {
                    bestAd = ad
                } else if (ad.getEcpm() > bestAd.getEcpm()) {
                    bestAd.destroy()
                    bestAd = ad
                } else {
                    ad.destroy()
                }
            } else {
                ad.destroy()
            }
        }
        if (bestAd != null) {
            loadListener?.onAdLoaded(bestAd)
        } else {
            // Reached whenever no valid ad remains, whether the timer fired or every load failed
            // or came back invalid.
            loadListener?.onAdLoadError(-1, "request timeout")
        }
        // Callbacks that arrive after this compare the count against size 0 and reach
        // chooseBestAd, which returns early on loadFinished.
        allRewardAd.clear()
        loading = false
    }

    /**
     * 加载全部广告
     *
     * @param context  上下文
     * @param timeout 加载超时时间
     * @param listener    加载监听器
     * @param individualAdListener 单个广告加载监听器
     */
    fun loadAd(context: PlatformContext, timeout: Int, listener: RewardAggregationAdListener, individualAdListener: RewardIndividualAdListener?) {
        if (loading) {
            return
        }
        loading = true
        loadFinished = false
        loadListener = listener
        loadFinishCount = 0
        allRewardAd.clear()

        // With no timer, a result comes only after every started load reports.
        if (timeout > 0) {
            timerId = PlatformTimer.setTimeout(timeout) {
                chooseBestAd()
            }
        }

        val adService = ServiceManager.serviceMap[IAdService.serviceName]
        if (adService is IAdService) {
            addingAds = true
            for (adScene in loadConfigs) {
                val adInstance = adService.getRewardAd(adScene)
                if (adInstance != null) {
                    allRewardAd.add(adInstance)
                    Logger.d(TAG, "load start:" + adInstance.adScene.adType)
                    individualAdListener?.onIndividualAdLoadStart(adInstance)
                    adInstance.loadAd(context, object : INativeAdLoadListener {
                        override fun onAdLoad() {
                            Logger.d(TAG, "load finish:" + adInstance.adScene.adType)
                            individualAdListener?.onIndividualAdLoaded(adInstance)
                            handleAdLoadFinish()
                        }

                        override fun onAdError(code: Int, errorMessage: String?) {
                            Logger.d(TAG, "load error:" + adInstance.adScene.adType)
                            individualAdListener?.onIndividualAdError(adInstance, code, errorMessage)
                            handleAdLoadFinish()
                        }

                    })
                }
            }
            addingAds = false
            // Covers loads that completed synchronously inside the loop, whose handleAdLoadFinish
            // calls were held back by addingAds.
            if (allRewardAd.isNotEmpty() && loadFinishCount >= allRewardAd.size) {
                chooseBestAd()
            }
        }
    }
}
