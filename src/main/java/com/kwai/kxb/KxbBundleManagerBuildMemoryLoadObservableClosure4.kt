package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.functions.BiConsumer

/**
 * Notifies the listener that loading from memory has completed, with the error if any.
 */
class KxbBundleManagerBuildMemoryLoadObservableClosure4(
    private val updateListener: UpdateStepListener?
) : BiConsumer<BundleEntity?, Throwable?> {
  /**
   * Called for both outcomes; a null t2 tells the listener the memory load succeeded.
   */
  override fun accept(t1: BundleEntity?, t2: Throwable?) {
    updateListener?.onLoadBundleFromMemoryCompleted(t2)
  }
}
