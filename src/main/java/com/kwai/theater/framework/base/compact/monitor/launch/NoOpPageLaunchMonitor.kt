/*
 * Provides a PageLaunchMonitor whose every callback does nothing, so callers can drive the launch
 * hooks without checking whether timing is on.
 */
package com.kwai.theater.framework.base.compact.monitor.launch

import android.view.ViewGroup

class NoOpPageLaunchMonitor : PageLaunchMonitor {
    public override fun setCreateTime(createTime : Long) {}

    public override fun attachRootView(rootView : ViewGroup) {}

    public override fun setPreloaded(preloaded : Boolean) {}

    public override fun onPageShown() {}

    public override fun onFirstFrame() {}

    public override fun onFinish() {}
}
