/*
 * Forwards each manual page-tracking call for a page object to PageMonitorDelegate and keeps no
 * state of its own. Where a timestamp is taken, it defaults to SystemClock.elapsedRealtime(),
 * which counts from device boot rather than wall-clock time.
 */
package com.kwai.performance.fluency.page.monitor.manual

import android.os.SystemClock
import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage
import com.kwai.performance.fluency.page.monitor.hybrid.nativepage.PageMonitorDelegate

object PageManualTracker {

    fun stopTrack(page: Any?) {
        PageMonitorDelegate.stopTrackManually(page)
    }

    @JvmOverloads
    fun registerPageInfo(page: Any?, sessionId: String?, source: String? = "") {
        PageMonitorDelegate.registerPageInfoManually(page, sessionId, source)
    }

    fun setThreadStageInvoker(page: Any?, invoker: (() -> MutableList<ThreadStage>)?) {
        PageMonitorDelegate.setThreadStageInvokerManually(page,invoker)
    }

    @JvmOverloads
    fun trackInit(page: Any?, timestamp: Long? = SystemClock.elapsedRealtime()) {
        // A null timestamp, possible from Java, is replaced by the current elapsed time, so the
        // delegate always receives a value.
        PageMonitorDelegate.trackInitManually(page, timestamp ?: SystemClock.elapsedRealtime())
    }

    @JvmOverloads
    fun trackRequestFinish(page: Any?, autoFinishDraw: Boolean? = true) {
        // A null autoFinishDraw skips the call entirely, so no request finish is recorded. True or
        // false is passed through unchanged.
        autoFinishDraw?.run {
            PageMonitorDelegate.trackRequestFinishManually(page, this)
        }
    }

    @JvmOverloads
    fun trackRequestFail(page: Any?, reason: String?) {
        PageMonitorDelegate.trackRequestFailManually(page, reason)
    }

    fun trackOnCreate(page: Any?) {
        PageMonitorDelegate.trackOnCreateManually(page)
    }

    fun trackOnViewCreated(page: Any?) {
        PageMonitorDelegate.trackOnViewCreatedManually(page)
    }

    @JvmOverloads
    fun trackFinishDraw(page: Any?, timestamp: Long? = SystemClock.elapsedRealtime()) {
        PageMonitorDelegate.trackFinishDrawManually(page, timestamp ?: SystemClock.elapsedRealtime())
    }

    fun trackFirstFrame(page: Any?) {
        PageMonitorDelegate.trackFirstFrameManually(page)
    }
}
