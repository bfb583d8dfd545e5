package com.kwai.theater.component.feedAd.loader

import android.app.Application
import android.os.Looper
import appserver.AppServer
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.NoAccountHost
import com.kwai.theater.component.feedAd.loader.impl.KMPKwaiNativeAdComponentImpl
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.core.network.ErrorCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A Kwai feed ad: the ad the KMP Kwai component hands out asks the server for an ad for its tube
 * (rest/e/tube/app/ad/feedAd); the server has none, so the load ends in the empty-data error and
 * the ad is not filled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KwaiNativeAdTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            AppServer.start()
            NoAccountHost.install()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            AppServer.stop()
        }
    }

    @Test
    fun feedAdForTubeWithNoFillEndsInEmptyDataError() {
        assertNoFillEndsInEmptyDataError {
            adType = AdType.KWAI
            adStyle = AdStyle.FEED
            posId = "1"
            extra = mapOf("tubeId" to "tube_1")
        }
    }

    @Test
    fun actionTaskAdWithNoFillEndsInEmptyDataError() {
        assertNoFillEndsInEmptyDataError {
            adType = AdType.KWAI
            adStyle = AdStyle.ACTION_TASK
            posId = "1"
        }
    }

    /** Loads an ad for the scene and checks that it ends in the empty-data error and is not filled. */
    private fun assertNoFillEndsInEmptyDataError(scene: AdScene.() -> Unit) {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication())
        val ad = KMPKwaiNativeAdComponentImpl().createKwaiNativeAd()
        ad.adScene = AdScene().apply(scene)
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
