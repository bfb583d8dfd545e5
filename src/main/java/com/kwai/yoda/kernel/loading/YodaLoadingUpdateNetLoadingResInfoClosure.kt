/*
 * Merges a server resource list into the md5-keyed cache, keeping existing entries as they are. It
 * drops entries and files for md5s missing from the list, then persists the whole cache.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import java.util.concurrent.Callable

class YodaLoadingUpdateNetLoadingResInfoClosure(private val resList: List<LoadingResInfoDB>) : Callable<Unit?> {
  override fun call(): Unit? {
    // Snapshot of the cache before merging; each listed md5 is removed from it, so only stale
    // entries remain afterwards.
    val preResInfo = mutableMapOf<String, LoadingResInfoDB>()
    preResInfo.putAll(YodaLoading.mCachedLoadingResInfo)

    for (res in resList) {
      if (!YodaLoading.mCachedLoadingResInfo.containsKey(res.md5)) {
        YodaLoading.mCachedLoadingResInfo[res.md5] = res
      }
      preResInfo.remove(res.md5)
    }
    // Entries no longer listed by the server are dropped along with their files
    preResInfo.entries.forEach { (md5, _) ->
      YodaLoading.removeResInfo(md5)
      YodaLoading.getLoadingZipFile(md5).clear()
      YodaLoading.getLoadingFile(md5).clear()
    }

    return YodaLoading.mStore?.updateLoadingResInfo(YodaLoading.mCachedLoadingResInfo.values.toList())
  }
}
