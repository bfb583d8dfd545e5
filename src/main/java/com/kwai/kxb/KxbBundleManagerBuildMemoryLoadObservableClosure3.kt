package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Notifies the listener that loading from memory has started.
 */
class KxbBundleManagerBuildMemoryLoadObservableClosure3(
    private val updateListener: UpdateStepListener?
) : Consumer<Disposable> {
  /**
   * Runs on subscription, so the start event fires before the memory lookup begins.
   */
  override fun accept(t: Disposable) {
    updateListener?.onLoadBundleFromMemoryStart()
  }
}
