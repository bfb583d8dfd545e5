/*
 * Rebuilds the cached loading configs from the given list, keyed by loading type, then writes the
 * same list to the store if one exists.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import java.util.concurrent.Callable

class YodaLoadingUpdateNetLoadingConfigClosure(private val configList: List<LoadingConfigInfoDB>) : Callable<Unit?> {
  override fun call(): Unit? {
    YodaLoading.removeAllConfigInfo()
    for (config in configList) {
      YodaLoading.mCachedLoadingConfigInfo[config.loadingType] = config
    }
    return YodaLoading.mStore?.updateLoadingConfigInfo(configList)
  }
}
