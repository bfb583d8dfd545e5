package com.kwai.kmp.sdk.business.ad.aggregation

import android.app.Application
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.IAdService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdAggregationManagerTest {

    /** An ad network's answer: its bid, the number in its posId ("fail:" fills nothing, bids 0). */
    private class BidAd(override var adScene: AdScene) : IBaseNativeAd {
        override var mRequestTime = 0L
        private val bid = adScene.posId.substringAfter(':').toLong()
        override fun getLlsid() = 0L
        override fun getAdDesc() = adScene.posId
        override fun getEcpm() = if (isValid()) bid else 0L
        override fun getEcpmForBid() = getEcpm()
        override fun setBidEcpm(bidEcpm: Long) {}
        override fun reportBiddingWinLoss(bidResult: Int, adLoggerJson: String?) {}
        override fun getLoadTime() = 0L
        override fun destroy() {}
        override fun isValid() = !adScene.posId.startsWith("fail")
        override fun getNativeAdData() = NativeAdData()
        override fun getCustomVideoView(): PlatformView? = null
        override fun registerViewForInteraction(
            convertView: PlatformView, clickViews: List<PlatformView>, creativeViews: List<PlatformView>,
            interactionListener: INativeAdInteractionListener, downloadListener: INativeAdDownloadListener
        ) = false
        override fun reportVideoStart() {}
        override fun reportVideoPause(playDuration: Long) {}
        override fun reportVideoResume(playDuration: Long) {}
        override fun reportVideoFinish(playDuration: Long) {}
        override fun reportVideoFailed(playDuration: Long, errorCode: Int, extraCode: Int) {}
        override fun getOriginAdData(): Any? = null
        override fun unregisterView() {}
        override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
            if (isValid()) listener.onAdLoad() else listener.onAdError(40001, "no fill")
        }
    }

    private fun config(scene: AdSceneName, vararg posIds: String) =
        AggregationSceneConfig(AdStyle.FEED, scene).apply {
            posIds.forEach { addScene(AdScene().setPosId(it).setUseCache(true)) }
        }

    /** The highest bid wins; a valid loser waits in the cache and wins the next round it beats. */
    @Test
    fun highestBidWinsAndLosersAreCachedForTheNextLoad() = runBlocking {
        ServiceManager.register(object : IAdService {
            override fun getNativeAd(data: AdScene) = BidAd(data)
            override fun getRewardAd(data: AdScene): IBaseRewardAd? = null
        }, IAdService.serviceName)
        val scene = AdSceneName.custom("aggregation_test")
        val context = PlatformContext().apply { this.context = RuntimeEnvironment.getApplication() }

        val first = NativeAdAggregationManager.loadAd(context, config(scene, "a:120", "b:300", "fail:900"))!!
        assertEquals(300L, first.winnerInfo!!.nativeAd.getEcpm())
        assertFalse(first.winnerInfo!!.fromCache)
        assertEquals(3, first.loadInfos.size)
        assertNotNull(first.loadInfos.single { it.nativeAd.getAdDesc() == "fail:900" }.error)

        val second = NativeAdAggregationManager.loadAd(context, config(scene, "c:50"))!!
        assertEquals(120L, second.winnerInfo!!.nativeAd.getEcpm())
        assertTrue(second.winnerInfo!!.fromCache)
        // The 50 lost to the cached 120 and waits in the cache; nothing else is left there.
        assertEquals(50L, NativeAdAggregationManager.getTopPriceAd(scene)!!.getEcpm())
        assertNull(NativeAdAggregationManager.getTopPriceAd(scene))
    }

    /** When every network fails, there is no winner. */
    @Test
    fun failedAdIsNotReturnedAsWinner() = runBlocking {
        ServiceManager.register(object : IAdService {
            override fun getNativeAd(data: AdScene) = BidAd(data)
            override fun getRewardAd(data: AdScene): IBaseRewardAd? = null
        }, IAdService.serviceName)
        val context = PlatformContext().apply { this.context = RuntimeEnvironment.getApplication() }

        val result = NativeAdAggregationManager.loadAd(context, config(AdSceneName.custom("aggregation_fail_test"), "fail:900"))!!
        assertNull(result.winnerInfo)
        assertEquals(1, result.loadInfos.size)
    }
}
