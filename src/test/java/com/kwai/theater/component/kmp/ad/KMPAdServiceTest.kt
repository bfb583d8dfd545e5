package com.kwai.theater.component.kmp.ad

import android.app.Application
import android.os.Looper
import appserver.AppServer
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.kmp.sdk.service.ad.IAdService
import com.kwai.theater.NoAccountHost
import com.kwai.theater.component.kmp.ad.native_.ThirdApiNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KMPAdServiceTest {

    @After
    fun tearDown() {
        AppServer.stop()
    }

    /** A vendor scene is loaded as a ThirdApiNativeAd from the manufacturer ad path and bids its discounted ecpm. */
    @Test
    fun vendorSceneLoadsFromTheServerAndBids() {
        val server = AppServer.start()
        NoAccountHost.install()
        var adParam: JSONObject? = null
        server.register("/rest/e/tube/app/ad/manufacturer") { request ->
            adParam = request.body.optJSONObject("adParam")
            val ad = JSONObject().put(
                "adBaseInfo",
                JSONObject().put("ecpm", 800).put("expireTimeMs", 600000).put("adTitle", "vivo ad")
            )
            AppServer.ok(JSONObject().put("data", ad.toString()))
        }
        ServiceManager.register(KMPAdService(), IAdService.serviceName)
        val config = AggregationSceneConfig(AdStyle.FEED, AdSceneName.custom("kmp_ad_service_test")).apply {
            addScene(
                AdScene().setAdType(AdType.VIVO).setAdStyle(AdStyle.FEED).setPosId("7001").setBidDiscount(0.5)
            )
        }
        val context = PlatformContext().apply { this.context = RuntimeEnvironment.getApplication() }

        val result = runBlocking {
            val load = async(Dispatchers.IO) { NativeAdAggregationManager.loadAd(context, config) }
            // The ad tells its load on the UI thread.
            while (!load.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            load.await()
        }!!

        assertEquals("8", adParam!!.optString("posType"))
        assertEquals("7001", adParam!!.optString("posId"))
        val winner = result.winnerInfo!!.nativeAd
        assertTrue(winner is ThirdApiNativeAd)
        assertEquals("vivo ad", winner.getAdDesc())
        assertEquals(400L, winner.getEcpmForBid())
    }
}
