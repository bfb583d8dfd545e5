package com.kwai.theater.framework.base.compact.monitor.launch

import android.view.ViewGroup

/**
 * The monitor of a page whose launch is not measured (the mine page's embedded history and
 * collection lists put it in place of the one the base fragment makes): it marks nothing.
 */
class EmptyPageLaunchMonitor : IPageLaunchMonitor {
    override fun onFragmentCreate() {}

    override fun onFragmentViewCreated(rootView: ViewGroup) {}

    override fun onRequestFinish() {}

    override fun onFinish() {}
}
