/*
 * Implements PageLaunchMonitor with every callback left empty, so callers can run the full launch
 * sequence without anything being recorded or reported.
 */
package com.kwai.theater.framework.base.compact.monitor.launch

import android.view.ViewGroup

class NoopLaunchMonitor : PageLaunchMonitor {
    override fun setPageStartTime(time: Long) {
    }

    override fun onRootViewAttached(rootView: ViewGroup) {
    }

    override fun onFirstFrame() {
    }

    override fun onPagePaused() {
    }

    override fun onLaunchFinished() {
    }

    override fun setFirstScreen(firstScreen: Boolean) {
    }
}
