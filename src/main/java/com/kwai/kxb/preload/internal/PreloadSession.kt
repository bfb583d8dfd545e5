/*
 * Wraps a running preload's disposable with its per-platform step contexts so the run can be
 * cancelled and polled.
 */
package com.kwai.kxb.preload.internal

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.disposables.Disposable

/**
 *
 * 当前预更新上下文
 *
 */
internal class PreloadSession(
  private val preloadDisposable: Disposable,
  private val updateStepContexts: List<UpdateStepContext>
) {

  /**
   * Each context is tagged with the source before disposal; calls after disposal do nothing.
   */
  fun cancel(cancelSource: String) {
    if (preloadDisposable.isDisposed) {
      return
    }
    updateStepContexts.forEach {
      it.setCancelSource(cancelSource)
    }
    preloadDisposable.dispose()
  }

  fun isDone() = preloadDisposable.isDisposed
}
