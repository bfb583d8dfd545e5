package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Notifies the listener that loading from the database has started.
 */
class KxbBundleManagerBuildDatabaseLoadObservableClosure(private val updateStepListener: UpdateStepListener?) : Consumer<Disposable> {

  /**
   * Runs on subscription, so the start event fires before any database read begins.
   */
  override fun accept(t: Disposable) {
    updateStepListener?.onLoadBundleFromDatabaseStart()
  }

}
