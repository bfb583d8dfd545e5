package com.kwai.theater.framework.base.compact.monitor.launch

import android.view.ViewGroup

/** The launch marks that a page's fragment gives as it comes up. */
interface IPageLaunchMonitor {
    fun onFragmentCreate()

    fun onFragmentViewCreated(rootView: ViewGroup)
}
