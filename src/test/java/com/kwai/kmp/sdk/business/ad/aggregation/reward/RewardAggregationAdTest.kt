package com.kwai.kmp.sdk.business.ad.aggregation.reward

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd
import com.kwai.kmp.sdk.business.ad.reward.IRewardAdInteractionListener
import com.kwai.kmp.sdk.platform.PlatformComponent
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.IAdService
import org.junit.Assert.assertEquals
import org.junit.Test

class RewardAggregationAdTest {

    /** Answers its load at once: "fail" posIds with an error, others with a fill bidding the posId. */
    private class SyncRewardAd(override var adScene: AdScene) : IBaseRewardAd {
        override var mRequestTime = 0L
        override fun getLlsid() = 0L
        override fun getAdDesc() = adScene.posId
        override fun getEcpm() = if (isValid()) adScene.posId.toLong() else 0L
        override fun getEcpmForBid() = getEcpm()
        override fun setBidEcpm(bidEcpm: Long) {}
        override fun reportBiddingWinLoss(bidResult: Int, adLoggerJson: String?) {}
        override fun getLoadTime() = 0L
        override fun destroy() {}
        override fun isValid() = adScene.posId != "fail"
        override fun registerInteractionListener(listener: IRewardAdInteractionListener) {}
        override fun getNativeComponent(tubeRewardData: Any): PlatformComponent? = null
        override fun loadAd(context: PlatformContext, adLoadListener: INativeAdLoadListener) {
            if (isValid()) adLoadListener.onAdLoad() else adLoadListener.onAdError(40001, "no fill")
        }
    }

    @Test
    fun immediateErrorDoesNotEndTheLoadBeforeLaterAdsAnswer() {
        ServiceManager.register(object : IAdService {
            override fun getNativeAd(data: AdScene): IBaseNativeAd? = null
            override fun getRewardAd(data: AdScene) = SyncRewardAd(data)
        }, IAdService.serviceName)
        val results = mutableListOf<String>()
        RewardAggregationAd(listOf(AdScene().setPosId("fail"), AdScene().setPosId("300")))
            .loadAd(PlatformContext(), 0, object : RewardAggregationAdListener {
                override fun onAdLoaded(ad: IBaseRewardAd) { results.add("loaded:" + ad.getAdDesc()) }
                override fun onAdLoadError(code: Int, errorMessage: String) { results.add("error:$code") }
            }, null)
        assertEquals(listOf("loaded:300"), results)
    }

    @Test
    fun secondLoadOnTheSameInstanceLoadsAgain() {
        ServiceManager.register(object : IAdService {
            override fun getNativeAd(data: AdScene): IBaseNativeAd? = null
            override fun getRewardAd(data: AdScene) = SyncRewardAd(data)
        }, IAdService.serviceName)
        val results = mutableListOf<String>()
        val listener = object : RewardAggregationAdListener {
            override fun onAdLoaded(ad: IBaseRewardAd) { results.add("loaded:" + ad.getAdDesc()) }
            override fun onAdLoadError(code: Int, errorMessage: String) { results.add("error:$code") }
        }
        val aggregation = RewardAggregationAd(listOf(AdScene().setPosId("300")))
        aggregation.loadAd(PlatformContext(), 0, listener, null)
        aggregation.loadAd(PlatformContext(), 0, listener, null)
        assertEquals(listOf("loaded:300", "loaded:300"), results)
    }
}
