package com.kwai.theater.framework.base.compact.monitor.launch

import android.os.SystemClock
import android.view.ViewGroup
import com.kwai.theater.core.log.Logger

/**
 * Times a page's launch, from its fragment's creation to its view being made and to its first data
 * being laid out, and logs each once under the page's name.
 */
class PageLaunchMonitor(private var pageName: String) : IPageLaunchMonitor {
    private var createTime = 0L
    private var activityCreatedTime = 0L
    private var reported = false
    private var dataReadyTime = 0L
    private var finished = false

    override fun onFragmentCreate() {
        createTime = SystemClock.elapsedRealtime()
    }

    override fun onFragmentViewCreated(rootView: ViewGroup) {
        if (reported || startTime() == 0L) {
            return
        }
        reported = true
        Logger.d(TAG, "$pageName view created in ${SystemClock.elapsedRealtime() - startTime()} ms")
    }

    override fun onRequestFinish() {
        if (dataReadyTime == 0L) {
            dataReadyTime = SystemClock.elapsedRealtime()
        }
    }

    override fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    override fun setActivityCreatedTime(time: Long) {
        activityCreatedTime = time
    }

    /** The activity's creation when the page was given it, else the fragment's. */
    private fun startTime(): Long = if (activityCreatedTime > 0L) activityCreatedTime else createTime

    override fun onFinish() {
        val start = startTime()
        if (finished || start == 0L) {
            return
        }
        finished = true
        val now = SystemClock.elapsedRealtime()
        val dataReady = if (dataReadyTime == 0L) now else dataReadyTime
        Logger.d(TAG, "$pageName data ready in ${dataReady - start} ms, launched in ${now - start} ms")
    }

    companion object {
        private const val TAG = "PageLaunchMonitor"

        fun create(pageName: String): IPageLaunchMonitor = PageLaunchMonitor(pageName)
    }
}
