/*
 * Builds the list of high-quality packages that still need code cache. It reads the configured
 * hyId list, loads the matching package records from the database, then scans the manager's tag
 * directory to find which of those ids already count as cached, and returns the records outside
 * that set. An empty config or no records short-circuits to an empty list.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.YodaXConfig
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import java.util.concurrent.Callable

object ImportantCodeCacheQuery : Callable<List<OfflinePackageMatchInfoDB>> {

  override fun call(): List<OfflinePackageMatchInfoDB> {
    val importantCodeCache = YodaXConfig.getHighQualityCodeCache()
    YodaLogcat.d("YodaCodeCache", "checkImportantCodeCache: importantCodeCache config " +
        "size = ${importantCodeCache.size}")
    // No configured ids means nothing to generate, so the database is not queried.
    if (importantCodeCache.isEmpty()) {
      return emptyList()
    }

    val importantPackageInfo = Yoda.get().yodaStorage.database.getOfflinePackageMatchInfoDao().getInHyIds(importantCodeCache)
    YodaLogcat.d("YodaCodeCache", "checkImportantCodeCache: importantPackageInfo size" +
        " = ${importantPackageInfo.size}")
    if (importantPackageInfo.isEmpty()) {
      return emptyList()
    }

    val cachedHyIdNames = mutableListOf<String>()
    // listFiles returns null if the tag dir is missing or cannot be read; then no id counts as
    // cached and every record is returned.
    val files = YodaCodeCacheManager.getTagDir().listFiles()
    if (files != null) {
      // A package counts as cached when its cache dir holds at least as many js files as the package itself
      val needGenerate = files.filter { importantCodeCache.contains(it.name) }
          .filter {
            YodaCodeCacheManager.getAllJsFiles(
                OfflinePackageHandler.getPackageFileFolder(it.name)
            ).size <= YodaCodeCacheManager.getAllJsFiles(it).size
          }
      for (file in needGenerate) {
        cachedHyIdNames.add(file.name)
      }
    }
    if (cachedHyIdNames.isEmpty()) {
      return importantPackageInfo
    }


    YodaLogcat.d("YodaCodeCache", "checkImportantCodeCache: cachedHyIdNames size = ${cachedHyIdNames.size}")
    val needToGenerate = mutableListOf<OfflinePackageMatchInfoDB>()
    // Example: records for a, b and c with only b cached yield [a, c].
    importantPackageInfo.forEach {
      if (!cachedHyIdNames.contains(it.hyId)) {
        needToGenerate.add(it)
      }
    }
    return needToGenerate
  }
}
