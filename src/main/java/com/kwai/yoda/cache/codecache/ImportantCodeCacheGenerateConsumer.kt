/*
 * Consumer for one offline package match record: it resolves the package's file folder from its
 * hyId and asks the manager to generate code cache for that id, absolute path and version.
 */
package com.kwai.yoda.cache.codecache

import android.util.Log

import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB

import io.reactivex.functions.Consumer

object ImportantCodeCacheGenerateConsumer : Consumer<OfflinePackageMatchInfoDB> {

  @Throws(Exception::class)
  override fun accept(it: OfflinePackageMatchInfoDB) {
    Log.d("YodaCodeCache", "checkImportantCodeCache: generateCodeCache ${it.hyId}")
    val packageDir = OfflinePackageHandler.getPackageFileFolder(it.hyId).absolutePath
    YodaCodeCacheManager.generateCodeCache(it.hyId, packageDir, it.version)
  }
}
