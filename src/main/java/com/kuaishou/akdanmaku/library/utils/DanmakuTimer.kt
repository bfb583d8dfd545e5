/*
 * Virtual playback clock kept in nanoseconds. start sets the position and speed and unpauses. Each
 * step adds elapsed time times factor, plus at most 2 ms drained from totalDeltaTime.
 */
package com.kuaishou.akdanmaku.library.utils

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class DanmakuTimer() {

    private var currentNanoTime: Long = 0

    /**
     * Speed multiplier for elapsed time; at 2.0 the clock runs twice as fast.
     */
    var factor = 1.0f
    var paused = true

    var deltaTimeSeconds: Float = 0f
    var lastFrameTime: Long = 0
        private set

    /**
     * Pending offset in milliseconds, positive or negative, folded into the clock gradually
     * through deltaTime.
     */
    var totalDeltaTime: Long = 0L

    // Consumes at most DELTA_TIME_MS of the pending offset per call, returned in nanoseconds
    private val deltaTime: Long
        get() {
            if (totalDeltaTime == 0L || paused) return 0L
            // With totalDeltaTime at 5, successive reads return 2, 2, then 1; at -5 they return
            // -2, -2, then -1. Each result is converted to nanoseconds.
            val dt = if (totalDeltaTime > DELTA_TIME_MS) {
                val deltaTime = DELTA_TIME_MS
                totalDeltaTime -= deltaTime
                deltaTime
            } else if (totalDeltaTime < -DELTA_TIME_MS) {
                val deltaTime = -DELTA_TIME_MS
                totalDeltaTime -= deltaTime
                deltaTime
            } else {
                val deltaTime = totalDeltaTime
                totalDeltaTime = 0L
                deltaTime
            }
            return dt * 1000000
        }

    val currentTimeMs: Long
        get() = currentNanoTime / 1000000

    fun start(timeMs: Long = currentTimeMs, factor: Float = this.factor) {
        if (PatchProxy.isSupport(DanmakuTimer::class.java)
                && PatchProxy.applyVoidTwoRefs(timeMs, factor, this, DanmakuTimer::class.java, "1")) {
            return
        }
        paused = false
        currentNanoTime = timeMs * 1000000
        this.factor = factor
        // Resetting lastFrameTime keeps the first step from counting time that passed before
        // start.
        lastFrameTime = getSystemTime()
    }

    fun step(deltaTimeSeconds: Float? = null) {
        if (PatchProxy.applyVoidOneRefs(deltaTimeSeconds, this, DanmakuTimer::class.java, "3")) {
            return
        }
        val newNanoTime = getSystemTime()
        val deltaBaseNs = when {
            // While paused, no elapsed time counts and deltaTime returns 0, so the clock stands
            // still; lastFrameTime still moves forward.
            paused -> 0L
            deltaTimeSeconds != null -> {
                (deltaTimeSeconds * 1000000000).toLong()
            }
            else -> newNanoTime - lastFrameTime
        }
        val deltaNs = (deltaBaseNs * factor).toLong()
        val deltaTimeNs = deltaTime + deltaNs
        currentNanoTime += deltaTimeNs
        // The reported frame delta leaves out the drained offset.
        this.deltaTimeSeconds = (deltaNs / 1E9f)
        lastFrameTime = newNanoTime
    }

    companion object {
        // 2ms
        const val DELTA_TIME_MS = 2L

        private fun getSystemTime(): Long {
            val result = PatchProxy.apply(this, DanmakuTimer.Companion::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return (result as Number).toLong()
            }
            return System.nanoTime()
        }
    }

}
