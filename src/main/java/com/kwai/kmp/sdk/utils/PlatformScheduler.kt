package com.kwai.kmp.sdk.utils

import android.os.Handler
import android.os.Looper

/**
 * Posts delayed tasks on the main thread; posting a new task cancels the pending one.
 */
internal class PlatformScheduler {
  /**
   * Only the most recent runnable is tracked, so cancel() can remove just that one.
   */
  private var currentRunnable: Runnable? = null
  private var handler: Handler = Handler(Looper.getMainLooper())

  fun post(afterMillis: Long, task: () -> Unit) {
    // Drops any pending task first, so at most one posted task is outstanding.
    cancel()
    currentRunnable = Runnable { task() }
    handler.postDelayed(currentRunnable!!, afterMillis)
  }

  fun cancel() {
    currentRunnable?.let { handler.removeCallbacks(it) }
  }

  fun dispose() {
    // Clears every callback this handler holds, not only the tracked runnable.
    handler.removeCallbacksAndMessages(null)
    currentRunnable = null
  }
}
