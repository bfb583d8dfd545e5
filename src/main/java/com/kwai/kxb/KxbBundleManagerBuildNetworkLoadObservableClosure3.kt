package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.functions.Consumer

/**
 * Notifies the listener that loading from the network has failed.
 */
class KxbBundleManagerBuildNetworkLoadObservableClosure3(private val updateListener: UpdateStepListener?) : Consumer<Throwable> {

  /**
   * Error path; the throwable is forwarded as the completion error.
   */
  override fun accept(t: Throwable) {
    updateListener?.onLoadBundleFromNetworkCompleted(t)
  }

}
