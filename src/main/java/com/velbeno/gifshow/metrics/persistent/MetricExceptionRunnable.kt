package com.velbeno.gifshow.metrics.persistent

import com.kwai.robust.PatchProxy

/**
 * Runs the wrapped runnable and swallows any exception it throws.
 */
class MetricExceptionRunnable(private val runnable: Runnable) : Runnable {
  override fun run() {
    if (PatchProxy.applyVoid(this, MetricExceptionRunnable::class.java, "1")) {
      return
    }
    // Only Exception is caught, so Errors still propagate; failures are otherwise dropped without
    // logging.
    try {
      runnable.run()
    } catch (e: Exception) {
    }
  }
}
