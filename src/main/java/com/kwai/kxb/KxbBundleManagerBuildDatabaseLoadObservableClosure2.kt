package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.functions.BiConsumer

/**
 * Notifies the listener that loading from the database has completed, with the error if any.
 */
class KxbBundleManagerBuildDatabaseLoadObservableClosure2(private val updateStepListener: UpdateStepListener?) :
    BiConsumer<BundleEntity?, Throwable?> {
  /**
   * Fires on both success and error; t2 is null when the load succeeded, which the listener
   * receives as is.
   */
  override fun accept(t1: BundleEntity?, t2: Throwable?) {
    updateStepListener?.onLoadBundleFromDatabaseCompleted(t2)
  }

}
