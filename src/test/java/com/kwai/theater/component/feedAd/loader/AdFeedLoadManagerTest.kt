package com.kwai.theater.component.feedAd.loader

import android.app.Application
import android.os.Looper
import appserver.AppServer
import com.kwai.theater.NoAccountHost
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.core.network.ErrorCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The feed ad load manager: a load that no cached ad answers asks the server
 * (rest/e/tube/app/ad/feedAd), which has no fill, so its caller hears the empty-data error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdFeedLoadManagerTest {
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

    private fun param(posId: Long) = AdRequestParam.obtain().setRequestKwaiAd(true).setKwaiPosId(posId)
        .setTubeParam(TubeParam.obtain().setTubeId("tube_1")).setTubeAdParam(TubeAdParam.obtain().setAdNum(1))

    /** A preload for another position, started while the load is in flight, does not silence it. */
    @Test
    fun loadInFlightIsAnsweredWhenAPreloadStarts() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication())
        var code = 0
        AdFeedLoadManager.instance.loadFeedAd(param(1), object : AdRequestListener<DetailInfo> {
            override fun onError(errorCode: Int, errorMsg: String?) {
                code = errorCode
            }

            override fun onSuccess(result: DetailInfo) {
                code = -1
            }
        })
        AdFeedLoadManager.instance.tryPreLoad(param(2))
        val end = System.currentTimeMillis() + 10000
        while (code == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(ErrorCode.ERROR_DATA_EMPTY.errorCode, code)
    }
}
