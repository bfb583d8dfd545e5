package com.kwai.kmp.sdk.utils

import android.os.Handler
import android.os.Looper

/**
 * Posts delayed tasks on the main thread; posting a new task cancels the pending one.
 */
internal actual class PlatformScheduler actual constructor() {
  /**
   * Only the most recent runnable is tracked, so cancel() can remove just that one.
   */
  private var currentRunnable: Runnable? = null
  private var handler: Handler = Handler(Looper.getMainLooper())

  actual fun post(afterMillis: Long, task: () -> Unit) {
    // Drops any pending task first, so at most one posted task is outstanding.
    cancel()
    currentRunnable = Runnable { task() }
    handler.postDelayed(currentRunnable!!, afterMillis)
  }

  actual fun cancel() {
    currentRunnable?.let { handler.removeCallbacks(it) }
  }

  actual fun dispose() {
    // Clears every callback this handler holds, not only the tracked runnable.
    handler.removeCallbacksAndMessages(null)
    currentRunnable = null
  }
}
