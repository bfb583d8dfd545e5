/*
 * Reconciles YodaLoading's cached resource map with a new resource list when called, then persists
 * the result. New keys are added and keys missing from the list are removed, together with their
 * resource and config files. Returns null without saving when no resource store is set.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.yoda.kernel.store.db.loading.LoadingRequestEntity
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class ResourceCacheRefresher(
  private val resources: List<LoadingRequestEntity>
) : Callable<Unit?> {

  @Throws(IOException::class)
  override fun call(): Unit? {
    // Starts as a copy of every cached entry; each key seen in the new list is struck off, so only
    // stale keys remain.
    val removalResources = LinkedHashMap<String, LoadingRequestEntity>()
    removalResources.putAll(YodaLoading.mCachedLoadingResInfo)

    for (res in resources) {
      // An existing entry with the same key is not replaced, so the cached value is kept.
      if (!YodaLoading.mCachedLoadingResInfo.contains(res.key)) {
        YodaLoading.mCachedLoadingResInfo[res.key] = res
      }
      removalResources.remove(res.key)
    }

    // Whatever is left was not in the new list: drop it and its files.
    for ((key) in removalResources) {
      YodaLoading.removeCachedResource(key)

      YodaLoading.resourceFile(key).clear()
      YodaLoading.configFile(key).clear()
    }

    val store = YodaLoading.resourceStore ?: return null
    store.saveResources(YodaLoading.mCachedLoadingResInfo.values.toList())
    return Unit
  }

}
