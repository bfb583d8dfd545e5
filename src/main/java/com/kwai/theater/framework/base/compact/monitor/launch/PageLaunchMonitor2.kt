/*
 * Records launch milestones of one page as elapsedRealtime timestamps and sends a single
 * LaunchRecord through CommercialReporter when onLaunchFinished is called. The companion factory
 * returns this recorder only for listed page names when the config flag is on, and otherwise
 * returns a no-op monitor. Callbacks only store times and onLaunchFinished computes the durations,
 * so the other callbacks must come before it to be counted.
 */
package com.kwai.theater.framework.base.compact.monitor.launch

import android.os.SystemClock
import android.view.ViewGroup
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.page.launch.LaunchRecord
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.LaunchConfigProvider

class PageLaunchMonitor2(val pageName: String) : PageLaunchMonitor {
    private var rootView: ViewGroup? = null
    /**
     * Zero means never set, and in that case report leaves pageStartDuration unset.
     */
    private var pageStartTime = 0L
    private var rootAttachTime = 0L
    private var pausedTime = 0L
    private var firstFrameTime = 0L
    private var finishTime = 0L
    private var reported = false
    private var firstScreen = false

    companion object {
        /**
         * Exact, case-sensitive page names that get real recording; any other name gets
         * NoopLaunchMonitor.
         */
        private val SUPPORTED_PAGES = hashSetOf(
            "TUBE_HOME_RECO", "TUBE_COLLECT_TUBE", "TUBE_HISTORY", "TUBE_MY_PROFILE",
            "TUBE_PHOTO_DETAIL", "TUBE_HOT"
        )

        fun create(pageName: String): PageLaunchMonitor {
            val configProvider = ServiceProvider.get(LaunchConfigProvider::class.java)
            // Both conditions must hold; for example, "TUBE_HOT" with the flag off still yields
            // NoopLaunchMonitor.
            return if (configProvider.isPageLaunchMonitorEnabled() && pageName in SUPPORTED_PAGES) {
                PageLaunchMonitor2(pageName)
            } else NoopLaunchMonitor()
        }
    }

    override fun setPageStartTime(time: Long) {
        pageStartTime = time
    }

    override fun onRootViewAttached(rootView: ViewGroup) {
        rootAttachTime = SystemClock.elapsedRealtime()
        this.rootView = rootView
    }

    override fun onFirstFrame() {
        firstFrameTime = SystemClock.elapsedRealtime()
    }

    override fun onPagePaused() {
        pausedTime = SystemClock.elapsedRealtime()
    }

    override fun onLaunchFinished() {
        finishTime = SystemClock.elapsedRealtime()
        report()
    }

    override fun setFirstScreen(firstScreen: Boolean) {
        this.firstScreen = firstScreen
    }

    // Reports once; all durations are measured from the time recorded by onPagePaused.
    private fun report() {
        if (reported) {
            return
        }
        LaunchRecord().apply {
            pageName = this@PageLaunchMonitor2.pageName
            // Example: pausedTime 1000 and rootAttachTime 1040 give 40; a milestone that was never
            // recorded stays 0 and gives a negative value.
            rootAttachDuration = rootAttachTime - pausedTime
            firstFrameDuration = firstFrameTime - pausedTime
            finishDuration = finishTime - pausedTime
            this.firstScreen = this@PageLaunchMonitor2.firstScreen
            if (pageStartTime != 0L) {
                pageStartDuration = pausedTime - pageStartTime
            }
            CommercialReporter.reportPageLaunch(this)
            // Set only after reportPageLaunch returns, so later onLaunchFinished calls update
            // finishTime but send nothing.
            reported = true
        }
    }
}
