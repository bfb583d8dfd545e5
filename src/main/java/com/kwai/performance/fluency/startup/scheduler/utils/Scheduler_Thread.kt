/*
 * Posts runnables to a handler on the main looper, optionally delayed.
 */
package com.kwai.performance.fluency.startup.scheduler.utils

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())

/**
 * 切到主线程执行
 */
fun postOnMainThread(delayMillis: Long = 0, runnable: Runnable) {
    // Even a zero delay queues the runnable instead of running it right away, including on the
    // main thread.
    mainHandler.postDelayed(runnable, delayMillis)
}
