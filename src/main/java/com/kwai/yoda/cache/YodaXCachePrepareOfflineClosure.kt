/*
 * Callable that looks up an OfflineFileMatcher for the captured hyIds through
 * YodaXCache.getOfflineMatcher; a null list is passed on unchanged.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.OfflineFileMatcher

import java.util.concurrent.Callable

internal class YodaXCachePrepareOfflineClosure(private val hyIds: List<String>?) :
  Callable<OfflineFileMatcher?> {

  override fun call(): OfflineFileMatcher? {
    return YodaXCache.getOfflineMatcher(hyIds = hyIds)
  }

}
