package com.kuaishou.athena.business.read2.util

import android.os.SystemClock

/**
 * Lets an action run at most once within [intervalMs]: a second click on the reading widget within
 * the interval does nothing.
 */
class Throttle(private val intervalMs: Long) {
    private var lastRun = 0L
    private var ran = false

    fun run(action: Runnable) {
        val now = SystemClock.elapsedRealtime()
        if (ran && now - lastRun < intervalMs) {
            return
        }
        ran = true
        lastRun = now
        action.run()
    }
}
