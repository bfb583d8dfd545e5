package com.kwai.theater.framework.base.compact.monitor.launch

import android.view.ViewGroup

/** The launch marks that a page's fragment gives as it comes up. */
interface IPageLaunchMonitor {
    fun onFragmentCreate()

    fun onFragmentViewCreated(rootView: ViewGroup)

    /** The page's first data has come in. */
    fun onRequestFinish()

    /** The page has laid its first data out: the launch is over. */
    fun onFinish()

    /** Names the page in the marks, for a page whose name is known only once its arguments are read. */
    fun setPageName(pageName: String) {}

    /**
     * Times the launch from the opening activity's creation ([android.os.SystemClock.elapsedRealtime])
     * instead of the fragment's, for a page whose activity was made for it.
     */
    fun setActivityCreatedTime(time: Long) {}
}
