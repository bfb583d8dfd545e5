/*
 * Measures the time between consecutive Choreographer frames on the UI thread and reports each
 * interval to a SmoothnessMonitor, graded as a JankType. start hops to the UI thread and posts the
 * first callback. Each doFrame records the interval and reposts itself, so the loop runs once per
 * frame. It ends when stop sets a flag that makes the next doFrame return without reposting. The
 * monitor is held weakly, so once it is collected, frames are still timed but their reports are
 * dropped.
 */
package com.kuaishou.krn.apm

import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.ChoreographerCompat
import com.kwai.robust.PatchProxy
import java.lang.ref.WeakReference

class SmoothnessFrameCallback(monitor: WeakReference<SmoothnessMonitor>) : ChoreographerCompat.FrameCallback() {
    private val mMonitor: WeakReference<SmoothnessMonitor> = monitor
    private var mChoreographer: ChoreographerCompat? = null
    private var mLastFrameTimeNs: Long = -1
    /**
     * Volatile because stop may be called off the UI thread while doFrame and the posted runnable
     * read the flag on the UI thread.
     */
    @Volatile
    private var mShouldStop = false

    /**
     * Grades the gap in whole milliseconds against open ranges. For example, 100 ms is above 84
     * and below 232, giving SHORT_JANK, and 300 ms gives MEDIUM_JANK. Gaps under 84 ms give NONE.
     */
    private fun calculateJank(thisFrameNs: Long, lastFrameNs: Long): JankType {
        var jankType = JankType.NONE
        val durationMs = (thisFrameNs - lastFrameNs) / 1000000
        if (durationMs > SHORT_JANK_TIME && durationMs < MEDIUM_JANK_TIME) {
            jankType = JankType.SHORT_JANK
        } else if (durationMs > MEDIUM_JANK_TIME && durationMs < LONG_JANK_TIME) {
            jankType = JankType.MEDIUM_JANK
        } else if (durationMs > LONG_JANK_TIME && durationMs < Int.MAX_VALUE) {
            jankType = JankType.LONG_JANK
        }
        return jankType
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (PatchProxy.applyVoidLong(SmoothnessFrameCallback::class.java, "1", this, frameTimeNanos)) {
            return
        }
        if (mShouldStop) {
            return
        }
        // The interval is taken from System.nanoTime when the callback runs, not from
        // frameTimeNanos. The first frame only sets the baseline and reports nothing.
        val now = System.nanoTime()
        val monitor = mMonitor.get()
        if (mLastFrameTimeNs < 0) {
            mLastFrameTimeNs = now
        } else {
            val lastFrameTimeNs = mLastFrameTimeNs
            mLastFrameTimeNs = now
            monitor?.logAndClearStacks(now, lastFrameTimeNs, calculateJank(now, lastFrameTimeNs))
        }
        mChoreographer?.postFrameCallback(this)
    }

    fun start() {
        if (PatchProxy.applyVoid(this, SmoothnessFrameCallback::class.java, "2")) {
            return
        }
        mShouldStop = false
        val frameCallback = this
        UiThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, this::class.java, "1")) {
                    return
                }
                // Checked again here because stop may run before this posted runnable does; then
                // no callback is posted at all.
                if (mShouldStop) {
                    return
                }
                mChoreographer = ChoreographerCompat.getInstance()
                mChoreographer?.postFrameCallback(frameCallback)
            }
        })
    }

    fun stop() {
        mShouldStop = true
    }

    enum class JankType {
        NONE,
        SHORT_JANK,
        MEDIUM_JANK,
        LONG_JANK
    }

    private companion object {
        // Frame duration thresholds in milliseconds
        const val SHORT_JANK_TIME = 84.0
        const val MEDIUM_JANK_TIME = 232.0
        const val LONG_JANK_TIME = 5000.0
    }
}
