package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Notifies the listener that loading from the network has started.
 */
class KxbBundleManagerBuildNetworkLoadObservableClosure(private val updateListener: UpdateStepListener?) : Consumer<Disposable> {

  /**
   * Runs on subscription, so the start event precedes the network request.
   */
  override fun accept(t: Disposable) {
    updateListener?.onLoadBundleFromNetworkStart()
  }

}
