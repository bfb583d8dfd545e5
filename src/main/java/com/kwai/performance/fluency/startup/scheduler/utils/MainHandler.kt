/*
 * Posts runnables to the main thread's looper, with a delay that defaults to zero so callers may
 * pass only the runnable.
 */
package com.kwai.performance.fluency.startup.scheduler.utils

import android.os.Handler
import android.os.Looper

object MainHandler {

  @JvmField
  val mainHandler = Handler(Looper.getMainLooper())

  fun postDelayed(delayMillis: Long = 0L, runnable: Runnable) {
    mainHandler.postDelayed(runnable,
        delayMillis)
  }
}
