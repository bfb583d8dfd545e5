/*
 * Builds the list of high-quality offline packages whose code cache still has to be generated. It
 * reads the configured hyIds, loads their match records from the offline package database, then
 * drops each record whose folder under the tag dir already holds at least as many JS files as that
 * package's offline folder. An empty config or no matching records gives an empty list.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.YodaXConfig
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.Callable

object YodaCodeCacheManagerCheckImportantCodeCacheClosure : Callable<List<OfflinePackageMatchInfoDB>> {
  override fun call(): List<OfflinePackageMatchInfoDB> {
    val patchResult = PatchProxy.apply(this, YodaCodeCacheManagerCheckImportantCodeCacheClosure::class.java, "1")
    if (patchResult !== PatchProxyResult::class.java) {
      return patchResult as List<OfflinePackageMatchInfoDB>
    }
    val importantCodeCache = YodaXConfig.getHighQualityCodeCache()
    YodaLogcat.d(
        "YodaCodeCache",
        "checkImportantCodeCache: importantCodeCache config size = ${importantCodeCache.size}")
    if (importantCodeCache.isEmpty()) {
      return emptyList()
    }
    val importantPackageInfo = Yoda.get().yodaStorage.getDatabase().getOfflinePackageMatchInfoDao()
        .queryByIds(importantCodeCache)
    YodaLogcat.d(
        "YodaCodeCache",
        "checkImportantCodeCache: importantPackageInfo size = ${importantPackageInfo.size}")
    if (importantPackageInfo.isEmpty()) {
      return emptyList()
    }
    // A tag-dir entry counts as cached only if its name is a configured hyId and its JS file count
    // is not below the package's; for example, package 5 and cache 5 counts as cached, but package
    // 5 and cache 4 is regenerated.
    val cachedHyIdNames = YodaCodeCacheManager.getTagDir().listFiles()
        ?.filter { importantCodeCache.contains(it.name) && YodaCodeCacheManager.getAllJsFiles(
            OfflinePackageHandler.getPackageFileFolder(it.name))
            .size <= YodaCodeCacheManager.getAllJsFiles(it).size }
        ?.map { it.name }
    // listFiles returns null when the tag dir is missing or unreadable, so that case, like finding
    // no cached folder, returns every loaded record.
    if (cachedHyIdNames.isNullOrEmpty()) {
      return importantPackageInfo
    }

    YodaLogcat.d(
        "YodaCodeCache",
        "checkImportantCodeCache: cachedHyIdNames size = ${cachedHyIdNames.size}")
    return importantPackageInfo.filter { !cachedHyIdNames.contains(it.hyId) }
  }
}
