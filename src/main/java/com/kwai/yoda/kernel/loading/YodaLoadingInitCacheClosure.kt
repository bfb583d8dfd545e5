/*
 * Fills YodaLoading's in-memory caches from the store: configs keyed by loading type, so a later
 * duplicate type overwrites an earlier one, and resources keyed by md5. Returns null when there is
 * no store.
 */
package com.kwai.yoda.kernel.loading

import java.util.concurrent.Callable

object YodaLoadingInitCacheClosure : Callable<Unit?> {
  override fun call(): Unit? {
    YodaLoading.mStore?.getAllLoadingConfigInfo()?.forEach {
      YodaLoading.mCachedLoadingConfigInfo[it.loadingType] = it
    }
    // A resource that fails the availability check is removed instead of cached, so the cache
    // holds only usable ones.
    return YodaLoading.mStore?.getAllLoadingResInfo()?.forEach {
      if (YodaLoading.isLoadingResAvailable(it.md5)) {
        YodaLoading.mCachedLoadingResInfo[it.md5] = it
      } else {
        YodaLoading.removeResInfo(it.md5)
      }
    }
  }
}
