/*
 * Calls runLogic on the main thread every 200 ms between start and stop, plus one last call inside
 * stop.
 */
package com.kwai.library.kwaiplayerkit.framework.utils

import android.os.Handler
import android.os.Looper

abstract class TimerHelper {

    private var mStarted = false
    private var handler: Handler
    /**
     * Reposts itself after each run, so the loop continues until stop removes it.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            runLogic()
            postRunnable()
        }
    }

    init {
        handler = Handler(Looper.getMainLooper())
    }

    private fun postRunnable() {
        handler.postDelayed(runnable, PROGRESS_INTERVAL)
    }

    fun start() {
        if (mStarted) {
            return
        }
        // Clears any pending post first, so only one chain runs.
        handler.removeCallbacks(runnable)
        postRunnable()
        mStarted = true
    }

    fun stop() {
        // Runs synchronously even if the timer was never started.
        runLogic()
        handler.removeCallbacks(runnable)
        mStarted = false
    }

    abstract fun runLogic()

    companion object {
        private const val PROGRESS_INTERVAL: Long = 200L
    }
}
