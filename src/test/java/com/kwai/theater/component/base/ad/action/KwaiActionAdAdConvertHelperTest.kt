package com.kwai.theater.component.base.ad.action

import android.app.Application
import android.view.View
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KwaiActionAdAdConvertHelperTest {

    /** Binding several views to one ad shows it once and adds one download listener. */
    @Test
    fun adBoundToTwoViewsIsShownOnce() {
        val app = RuntimeEnvironment.getApplication()
        ServiceProvider.holderContext(app)
        val events = mutableListOf<String>()
        val interaction = object : FeedAdInteractionListener {
            override fun onAdShow() { events += "show" }
            override fun onAdClicked() {}
            override fun onAdError(code: Int, msg: String?) {}
        }
        val download = object : FeedAdDownloadListener {
            override fun onIdle() { events += "idle" }
            override fun onDownloadStarted() {}
            override fun onDownloadPaused(progress: Int) {}
            override fun onDownloadFailed() {}
            override fun onDownloadFinished() {}
            override fun onInstalled() {}
            override fun onDownloadProgress(progress: Int) {}
        }

        KwaiActionAdAdConvertHelper.registerViewForInteraction(app, KwaiAdInfo(), listOf(View(app), View(app)), interaction, download)

        assertEquals(listOf("idle", "show"), events)
    }
}
