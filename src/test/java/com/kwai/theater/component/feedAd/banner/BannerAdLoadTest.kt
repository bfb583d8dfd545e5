package com.kwai.theater.component.feedAd.banner

import android.os.Looper
import appserver.AppServer
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.api.kmp.KMPKwaiNativeAdComponent
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.network.core.network.ErrorCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The banner's Kwai ad, as the program started (KSApplication) loads it in the banner bidding: the
 * Kwai ad of the banner style asks the banner component, which asks the server for its tube's
 * banner ad (rest/e/tube/app/ad/banner); the server has none, so the load ends in the empty-data
 * error and the ad is not filled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.kwai.theater.api.loader"])
class BannerAdLoadTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            AppServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            AppServer.stop()
        }
    }

    @Test
    fun bannerAdForTubeWithNoFillEndsInEmptyDataError() {
        val ad = ComponentsManager.get(KMPKwaiNativeAdComponent::class.java).createKwaiNativeAd()
        ad.adScene = AdScene().apply {
            adType = AdType.KWAI
            adStyle = AdStyle.BANNER
            posId = "27457"
            extra = mapOf("tubeId" to "tube_1")
        }
        var code = 0
        ad.loadAd(PlatformContext(), object : INativeAdLoadListener {
            override fun onAdLoad() {
                code = -1
            }

            override fun onAdError(errorCode: Int, errorMsg: String?) {
                code = errorCode
            }
        })
        val end = System.currentTimeMillis() + 10000
        while (code == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(ErrorCode.ERROR_DATA_EMPTY.errorCode, code)
        assertFalse(ad.isValid())
    }
}
