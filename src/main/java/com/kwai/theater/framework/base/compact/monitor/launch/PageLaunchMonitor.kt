package com.kwai.theater.framework.base.compact.monitor.launch

import android.os.SystemClock
import android.view.ViewGroup
import com.kwai.theater.core.log.Logger

/**
 * Times a page's launch, from its fragment's creation to its view being made, and logs it once
 * under the page's name.
 */
class PageLaunchMonitor(private val pageName: String) : IPageLaunchMonitor {
    private var createTime = 0L
    private var reported = false

    override fun onFragmentCreate() {
        createTime = SystemClock.elapsedRealtime()
    }

    override fun onFragmentViewCreated(rootView: ViewGroup) {
        if (reported || createTime == 0L) {
            return
        }
        reported = true
        Logger.d(TAG, "$pageName view created in ${SystemClock.elapsedRealtime() - createTime} ms")
    }

    companion object {
        private const val TAG = "PageLaunchMonitor"

        fun create(pageName: String): IPageLaunchMonitor = PageLaunchMonitor(pageName)
    }
}
