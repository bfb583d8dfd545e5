package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.log.UpdateStepListener
import io.reactivex.functions.Consumer

/**
 * Notifies the listener that loading from the network has completed successfully.
 */
class KxbBundleManagerBuildNetworkLoadObservableClosure2(private val updateListener: UpdateStepListener?) : Consumer<KxbBundleInfo> {

  /**
   * Success path only; null is passed as the error so the listener treats this as completed
   * without failure.
   */
  override fun accept(t: KxbBundleInfo) {
    updateListener?.onLoadBundleFromNetworkCompleted(null)
  }

}
