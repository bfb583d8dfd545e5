/*
 * Times one page's launch and sends the result once through CommercialReporter. Callers feed it
 * times: setCreateTime supplies a start value, while attachRootView, onPageShown and onFirstFrame
 * each stamp SystemClock.elapsedRealtime. onFinish stamps the end and triggers report. Every
 * duration in the report is measured from the show stamp, so onPageShown must run before report
 * for the values to mean anything. The companion create picks this monitor or a no-op one.
 */
package com.kwai.theater.framework.base.compact.monitor.launch

import android.os.SystemClock
import android.view.ViewGroup
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.page.launch.PageLaunchInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.AppStateService

class TubePageLaunchMonitor(private val pageName: String) : PageLaunchMonitor {
    private var reported = false
    private var rootView: ViewGroup? = null
    private var preloaded = false
    private var createTime: Long = 0
    private var attachTime: Long = 0
    private var firstFrameTime: Long = 0
    private var showTime: Long = 0
    private var finishTime: Long = 0

    override fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }

    override fun attachRootView(rootView: ViewGroup) {
        this.rootView = rootView
        this.attachTime = SystemClock.elapsedRealtime()
    }

    override fun onPageShown() {
        this.showTime = SystemClock.elapsedRealtime()
    }

    override fun onFirstFrame() {
        this.firstFrameTime = SystemClock.elapsedRealtime()
    }

    override fun setPreloaded(preloaded: Boolean) {
        this.preloaded = preloaded
    }

    fun getPageName(): String {
        return this.pageName
    }

    override fun onFinish() {
        this.finishTime = SystemClock.elapsedRealtime()
        report()
    }

    fun report() {
        if (reported) {
            return
        }
        val info = PageLaunchInfo()
        info.pageName = getPageName()
        // Each duration is a stamp minus showTime. With show at 1000 and first frame at 1250, the
        // first-frame duration is 250. A stamp taken before show gives a negative value.
        info.attachDuration = this.attachTime - this.showTime
        info.firstFrameDuration = this.firstFrameTime - this.showTime
        info.finishDuration = this.finishTime - this.showTime
        info.preloaded = this.preloaded
        // Zero counts as unset, so no create duration is filled in when setCreateTime was never
        // called.
        if (createTime != 0L) {
            info.createDuration = this.showTime - createTime
        }
        CommercialReporter.reportPageLaunch(info)
        // This is set after sending, so later onFinish calls refresh finishTime but send nothing.
        this.reported = true
    }

    companion object {
        private val tubePageNames: HashSet<String> = hashSetOf<String>(
            "TUBE_HOME_RECO",
            "TUBE_COLLECT_TUBE",
            "TUBE_HISTORY",
            "TUBE_MY_PROFILE",
            "TUBE_PHOTO_DETAIL",
            "TUBE_HOT"
        )

        /**
         * Returns the timing monitor only when the app state service enables launch monitoring and
         * pageName is one of the listed pages. Otherwise it returns a NoOpPageLaunchMonitor.
         */
        fun create(pageName: String): PageLaunchMonitor {
            if (ServiceProvider.get(AppStateService::class.java)
                    .isPageLaunchMonitorEnabled() && TubePageLaunchMonitor.tubePageNames.contains(pageName)
            ) {
                return TubePageLaunchMonitor(pageName)
            }
            return NoOpPageLaunchMonitor()
        }
    }
}
